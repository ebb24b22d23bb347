/*
 * Shows a splash image that fades in over two seconds, then checks phone state and storage
 * permissions. Once that check settles, it stores the launch parameter string and host in AppInfo
 * and opens MainActivity. The parameters are set before the start because MainActivity reads them
 * in its onCreate. The game opens whether permissions are granted or denied.
 */
package com.zensatra.h5;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.zensatra.common.permissions.OnPermission;
import com.zensatra.common.permissions.XXPermissions;
import com.zensatra.common.utils.FileUtil;
import com.tencent.tmgp.zrd.ajcqyxshldgyyb.R;

import java.util.List;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jzyx_splash);
        appendAnimation();
    }

    private void appendAnimation(){
        // Alpha goes from 0 to 1 over 2000 ms. With a repeat count of 0, the REVERSE mode has no
        // effect, and the fade plays once.
        AlphaAnimation anim = new AlphaAnimation(0.0f,1.0f);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(0);
        anim.setDuration(2000);
        ImageView splashImg = findViewById(R.id.jzyx_splash_img);
        splashImg.setAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Permission checking starts only when the fade ends.
                checkPermission();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    private void checkPermission(){
        final String[] PERMISSION_LIST = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
        // Below Android 6.0 there are no runtime permissions, so hasPermission returns true and
        // the game starts at once.
        if(hasPermission(this, PERMISSION_LIST)){
            initAppParams();
            gotoGame();
        }else{
            // Both the granted and denied callbacks run the same two steps, so a refusal delays
            // the game but does not block it.
            XXPermissions.with(this)
                    .permission(PERMISSION_LIST).constantRequest()
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            initAppParams();
                            gotoGame();
                        }
                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            initAppParams();
                            gotoGame();
                        }
                    });
        }
    }

    private void initAppParams(){
        // Reads the data entry through FileUtil.getMetaInfStr. An empty value makes MainActivity
        // skip the JSON-based URL fields and advert setup.
        String data = FileUtil.getMetaInfStr(SplashActivity.this,"data");
        AppInfo.getInstance().setmAppParams(data);
        AppInfo.getInstance().setAppHost("https://h5sdk.game.example/");
    }

    /**
     * Calling finish after startActivity closes the splash, so back from the game does not return
     * here. The override then swaps in fade transitions.
     */
    private void gotoGame(){
        try{
            Intent mainActivityIntent = new Intent(SplashActivity.this,MainActivity.class);
            startActivity(mainActivityIntent);
            finish();
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private boolean hasPermission(Context context,String[] permissions){
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            return true;
        }else{
            return XXPermissions.isHasPermission(context,permissions);
        }
    }

}
