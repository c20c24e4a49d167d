package zy;

import io.reactivex.functions.Consumer;

/**
 * The error end of a request subscription: any failure of the request reaches onRequestError.
 */
public abstract class OnCompleteAction implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        onRequestError();
    }

    public abstract void onRequestError();
}
