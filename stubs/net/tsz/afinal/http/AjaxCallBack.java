package net.tsz.afinal.http;

/** Stand-in for afinal's HTTP callback: FinalHttp calls these on the main thread. */
public abstract class AjaxCallBack<T> {
    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
