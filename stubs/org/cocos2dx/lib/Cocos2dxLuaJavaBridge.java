/*
 * Stand-in for the Cocos2d-x Lua bridge. There is no Lua VM: each call is logged under the tag
 * "LuaBridge" as what the game's Lua function would have received.
 */
package org.cocos2dx.lib;

import android.util.Log;

/**
 * Only logs each call's function id and string.
 */
public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "LuaBridge";

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, luaFunctionId + ": " + value);
    }
}
