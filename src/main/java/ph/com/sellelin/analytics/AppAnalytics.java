package ph.com.sellelin.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import ph.com.torverix.KmApplication;

/** Screen events as category, action and name, logged to Firebase Analytics as "app_event". */
public class AppAnalytics {

    public static class EventBuilder {
        private String mCategory;
        private String mAction;
        private String mName;

        public EventBuilder setCategory(String category) {
            mCategory = category;
            return this;
        }

        public EventBuilder setAction(String action) {
            mAction = action;
            return this;
        }

        public EventBuilder setName(String name) {
            mName = name;
            return this;
        }

        /** Sends the event; a part not set is sent as null. */
        public void build() {
            Bundle params = new Bundle();
            params.putString("category", mCategory);
            params.putString("action", mAction);
            params.putString("name", mName);
            FirebaseAnalytics.getInstance(KmApplication.getContext()).logEvent("app_event", params);
        }
    }
}
