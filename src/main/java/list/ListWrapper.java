/*
 * Adapts an ArrayList to ItemSource without a type argument, so getItem and indexOf use Object.
 * Out-of-range reads return an empty string instead of throwing, and the list is held by
 * reference, so later changes to it show through.
 */
package list;

import java.util.ArrayList;

public class ListWrapper<T> implements ItemSource {
    //定义集合存储
    private ArrayList<T> items;
    private int limit;

    //查看集合的长度（重写接口里面的方法）
    @Override
    public int size() {
        return items.size();
    }

    //下标越界时返回空字符串
    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    //查找集合中某一个元素的下标
    @Override
    public int indexOf(Object item) {
        return items.indexOf(item);
    }

    //传入集合，limit默认为4
    public ListWrapper(ArrayList<T> items) {
        this(items, 4);
    }

    //保存传入的集合和limit
    public ListWrapper(ArrayList<T> items, int limit) {
        this.items = items;
        this.limit = limit;
    }
}
