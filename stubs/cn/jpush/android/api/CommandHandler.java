// Stand-in for the JPush Android SDK (not served here): runs a command the push server sent. Commands
// come only from that server, which can't be reached; the one command the service runs asks for a
// fresh connection, which here ends unconnected, so it is logged.
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.util.Logger;

public class CommandHandler {

    private static final CommandHandler instance = new CommandHandler();

    private CommandHandler() {
    }

    public static CommandHandler getInstance() {
        return instance;
    }

    public void execute(Context context) {
        Logger.d("JPush", "command not run (push server unreachable)");
    }
}
