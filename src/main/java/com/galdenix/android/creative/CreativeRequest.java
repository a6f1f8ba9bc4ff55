package com.galdenix.android.creative;

import android.text.TextUtils;

import com.galdenix.android.utils.Options;

import java.util.HashMap;
import java.util.UUID;

/**
 * Built through Builder. The request holds a copy of the builder's options, so later calls on that
 * builder leave requests already built unchanged.
 */
public class CreativeRequest {
    public final static int OPTION_REQUEST_UNIQUE_ID = 100;
    public final static int OPTION_PLACEMENT_ID = 101;
    public final static int OPTION_TEST_DEVICE_ID = 102;
    public final static int OPTION_KEY_VALUE_MAP = 103;
    public final static int OPTION_MANUAL_SET_PLACEMENT_ID = 104;
    public final static int OPTION_KEY_CREATIVE_RATIO_WIDTH = 105;
    public final static int OPTION_KEY_CREATIVE_RATIO_HEIGHT = 106;

    public static final int OPTION_KEY_TYPE = 107;
    public static final int OPTION_KEY_TAGS = 108;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Starts a new builder from a copy of this request's options. build() on it assigns a fresh
     * unique id, so the original request keeps its own id.
     */
    public Builder buildUpon() {
        return new Builder(this);
    }

    private final Options mOptions;

    Options getOption() {
        return mOptions;
    }

    private CreativeRequest(Builder builder) {
        this.mOptions = Options.create();
        mOptions.putAll(builder.mOption);
    }

    public static class Builder {
        private final Options mOption;

        private Builder() {
            mOption = Options.create();
        }

        /**
         * Calls the no-arg constructor first so that mOption exists before the entries are copied
         * into it.
         */
        private Builder(CreativeRequest request) {
            this();
            mOption.putAll(request.mOptions);
        }

        /**
         * creative view related placement id
         */
        public Builder placementId(String placementId) {
            // placementId must not be null because trim() would throw. It also sets
            // OPTION_MANUAL_SET_PLACEMENT_ID, so a value set here stays apart from one supplied by
            // other means.
            mOption.put(OPTION_PLACEMENT_ID, placementId.trim());
            mOption.put(OPTION_MANUAL_SET_PLACEMENT_ID, true);
            return this;
        }

        /**
         * creative ratio, It needs to be determined according to the dimensions of the creative.
         */
        public Builder ratio(float width, float height) {
            mOption.put(OPTION_KEY_CREATIVE_RATIO_WIDTH, width);
            mOption.put(OPTION_KEY_CREATIVE_RATIO_HEIGHT, height);
            return this;
        }

        /**
         * set a custom key/value pair.
         */
        public Builder set(String key, String value) {
            // Null or empty keys and values are rejected. The map is created on the first call,
            // and a repeated key overwrites the earlier value.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                throw new IllegalArgumentException("key/value should not be empty!");
            }
            if (!mOption.containsKey(OPTION_KEY_VALUE_MAP)) {
                mOption.put(OPTION_KEY_VALUE_MAP, new HashMap<String, String>());
            }
            ((HashMap<String, String>) mOption.get(OPTION_KEY_VALUE_MAP)).put(key, value);
            return this;
        }

        /**
         * set the ID for device
         * @param value deviceId
         */
        public Builder testDeviceId(String value) {
            mOption.put(OPTION_TEST_DEVICE_ID, value);
            return this;
        }

        /**
         * set creative type
         */
        public Builder type(String type) {
            mOption.put(OPTION_KEY_TYPE, type);
            return this;
        }

        /**
         * use custom config, only reload when you know how it work
         */
        public Builder withOption(Options option) {
            if (option != null) {
                mOption.putAll(option);
            }
            return this;
        }

        /**
         * set place tag.
         */
        public Builder tags(String... tags) {
            // An explicit null becomes an empty array, so tags() returns null only when this
            // method was never called.
            if (tags == null) {
                tags = new String[0];
            }
            mOption.put(OPTION_KEY_TAGS, tags);
            return this;
        }

        /**
         * build creativeRequest
         */
        public CreativeRequest build() {
            // Each build() writes a new random id, so each request built keeps its own id.
            mOption.put(OPTION_REQUEST_UNIQUE_ID, UUID.randomUUID().toString());
            return new CreativeRequest(this);
        }
    }

    /**
     * These return null when the option was never set.
     */
    public String pid() {
        return (String) mOptions.get(OPTION_PLACEMENT_ID);
    }

    public String type() {
        return (String) mOptions.get(OPTION_KEY_TYPE);
    }

    public String[] tags() {
        return (String[]) mOptions.get(OPTION_KEY_TAGS);
    }
}
