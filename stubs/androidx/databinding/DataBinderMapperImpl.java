// Stand-in for androidx.databinding.DataBinderMapperImpl (generated into each app by the data binding
// compiler): the app-wide mapper that DataBindingUtil asks. It names the app module's mapper, which in
// turn lists its dependencies (the unified login module, the base adapters).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.elsavia.tjapp.DataBinderMapperImpl");
    }
}
