/*
 * Marks an object whose resources are released when onDestroy is called.
 */
package app.ota2;

/**
 * 实现的类有销毁释放资源的操作
 */
public interface Destroyable {
    void onDestroy();
}
