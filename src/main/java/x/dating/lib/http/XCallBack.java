package x.dating.lib.http;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import x.dating.api.response.XResp;

/**
 * Retrofit callback split on the envelope code: onSuccess when the body's code is
 * XResp.CODE_SUCCESS, otherwise onError with the body, or with an XResp made from the HTTP
 * status or the network failure (never null). Cancelled calls report nothing.
 */
public abstract class XCallBack<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (body instanceof XResp && ((XResp) body).getCode() == XResp.CODE_SUCCESS) {
            onSuccess(call, body);
        } else if (body instanceof XResp) {
            onError((XResp) body, call);
        } else {
            onError(makeResp(response.code(), response.message()), call);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (call.isCanceled()) return;
        onError(makeResp(-1, t.getMessage()), call);
    }

    public abstract void onSuccess(Call<T> call, T result);

    public void onError(XResp resp) {
    }

    public void onError(XResp resp, Call<T> retryCall) {
        onError(resp);
    }

    private static XResp makeResp(int code, String message) {
        XResp resp = new XResp();
        resp.setCode(code);
        resp.setMessage(message);
        return resp;
    }
}
