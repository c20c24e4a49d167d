/*
 * Retrofit callback base that sends 2xx responses to onSuccess and any other status to onFailure
 * with a Throwable carrying the HTTP message; onProgress is left to subclasses.
 */
package app.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ProgressCallback<T>  implements Callback<T> {

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onProgress(long progress, long total);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if(response.isSuccessful()){
            onSuccess(call, response);
        }else{
            onFailure(call, new Throwable(response.message()));
        }
    }


}
