// Stand-in for Umeng update's UmengUpdateListener: told the outcome of a check (0 with a response: an update exists).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int statusCode, UpdateResponse updateResponse);
}
