package cn.sharesdk.twitter;

/** Stand-in for ShareSDK's Twitter platform: its name. */
public class Twitter {
    public static final String NAME = "Twitter";
}
