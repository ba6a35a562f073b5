// Stand-in of the Naver login SDK's NidProfileCallback (only what the Naver provider uses).
package com.navercorp.nid.profile;

public interface NidProfileCallback<T> {
    void onSuccess(T response);

    void onFailure(int httpStatus, String message);

    void onError(int errorCode, String message);
}
