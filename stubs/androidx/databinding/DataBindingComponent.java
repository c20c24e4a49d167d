// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime; in real builds generated per app).
// The app installs no binding adapters that need instances, so the component carries no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
