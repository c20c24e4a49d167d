package list;

/**
 * Read-only view by position: size, lookup by index, and index of an equal item.
 */
public interface ItemSource<T> {
    //返回集合的长度
    int size();
    //查询集合中对应的元素
    T getItem(int index);
    //返回集合中该元素的下标
    int indexOf(T item);
}
