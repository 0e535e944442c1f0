package com.mivatia.login;

import com.mivatia.utils.ButtontimeUtil;

import java.lang.reflect.Field;

/**
 * What the login tests share. ButtontimeUtil refuses a click within a second of the last one
 * anywhere in the app; tests click as a person does after a pause, so each starts with none.
 */
final class LoginScreens {

    private LoginScreens() {
    }

    static void forgetLastClick() {
        try {
            Field last = ButtontimeUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
