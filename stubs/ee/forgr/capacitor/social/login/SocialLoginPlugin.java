// Stand-in for the SocialLogin plugin (Google sign-in): keeps the last result it was handed.
package ee.forgr.capacitor.social.login;

import android.content.Intent;

import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "SocialLogin")
public class SocialLoginPlugin extends Plugin {

    public int requestCode;
    public Intent data;

    public void handleGoogleLoginIntent(int requestCode, Intent data) {
        this.requestCode = requestCode;
        this.data = data;
    }
}
