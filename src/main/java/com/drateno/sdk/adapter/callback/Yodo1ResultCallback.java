/*
 * A result callback whose ResultCode carries the numbers shared by the SDK's listeners: 0 for
 * failed, 1 for success and 2 for cancel.
 */
package com.drateno.sdk.adapter.callback;

public interface Yodo1ResultCallback {

    void onResult(ResultCode resultCode, String msg);

    enum ResultCode {
        Failed(0),
        Success(1),
        Cancel(2);

        private final int value;

        ResultCode(int value) {
            this.value = value;
        }

        /**
         * Returns the number behind a code; for example, Success.value() is 1, which
         * Yodo1OnlineConfig passes on as its status.
         */
        public int value() {
            return value;
        }
    }
}
