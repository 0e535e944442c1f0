// Stand-in for the JPush Android SDK (not served here): the push connection's state, a up and b down.
package cn.jpush.android.service;

public enum ConnectionState {
    a,
    b
}
