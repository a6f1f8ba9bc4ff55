package cn.sharesdk.facebookmessenger;

/** Stand-in for ShareSDK's Facebook Messenger platform: its name. */
public class FacebookMessenger {
    public static final String NAME = "FacebookMessenger";
}
