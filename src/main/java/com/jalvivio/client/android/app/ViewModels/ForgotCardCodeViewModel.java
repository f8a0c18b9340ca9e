/*
 * Sends a card number and security code through the repository's valid-code call and publishes the
 * returned string to observers, toggling showProgressBar around the request.
 */
package com.jalvivio.client.android.app.ViewModels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalvivio.client.android.app.ViewModelRepository.Repository;

public class ForgotCardCodeViewModel extends AndroidViewModel {
    private MutableLiveData<String> response = new MutableLiveData<>();
    public MutableLiveData<Boolean> showProgressBar = new MutableLiveData<>();

    private Repository repository;

    public ForgotCardCodeViewModel(Application application) {
        super(application);
    }

    /**
     * Must run before callForgotCallCodeApi, because the constructor leaves repository unset.
     */
    public void initialize() {
        repository = Repository.getInstance(getApplication());
    }

    public void callForgotCallCodeApi(String cardNumber, String secCode) {
        showProgressBar.setValue(true);
        repository.callApplyValidCodeApi(cardNumber, secCode, new Repository.OnResponseCallBack() {
            @Override
            public void onSuccess(String response) {
                showProgressBar.setValue(false);
                // The qualified this is needed because the callback parameter, also named
                // response, hides the field.
                ForgotCardCodeViewModel.this.response.setValue(response);
            }

            @Override
            public void onFailure(String response) {
                showProgressBar.setValue(false);
            }
        });
    }


    /**
     * Exposed read-only, unlike the public showProgressBar field.
     */
    public LiveData<String> getResponse() {
        return response;
    }


    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
