// Stand-in for the UC channel SDK (sign-in and billing), which is not available here.
// Key/value parameters for SDK calls; a plain HashMap.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
