// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal.rxbus): only the members this app calls; no RxJava.
package cn.finalteam.rxgalleryfinal.rxbus;

public abstract class RxBusResultDisposable<T> {

    /** Delivers a result to onEvent; an exception it throws is printed. */
    public final void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void onEvent(T t) throws Exception;
}
