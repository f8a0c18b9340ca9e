/*
 * Plays a celebration screen. 500 ms after creation it reveals an image, swings it with a rotation
 * animator, slides it with R.anim.move, and starts a three-second confetti stream falling from
 * just above the container. When the slide ends, the success text and the layout below it appear.
 * The activity is itself the ConfettoGenerator: each confetto is a bitmap named in the
 * confetti_images string array, taken in turn, with the size changing after each full pass. Skip
 * behaves like the back key.
 */
package com.jalvivio.client.android.app.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettiSource;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.BitmapConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;
import com.jalvivio.client.android.app.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Confetti extends Activity implements ConfettoGenerator {
    TextView tvSuccess, tvSkip;
    Resources res;
    protected ViewGroup container;
    protected int gold;
    protected int goldDark;
    protected int goldLight;
    protected int goldMed;
    private int size;
    int bitmapNumber = 0;
    private boolean isLargeImage = false;
    protected int[] colors;
    int velocitySlow, velocityNormal;
    Bitmap bitmap, bit_map;
    /**
     * Managers started by the delayed runnable are added here; nothing in this class removes them.
     */
    private final List<ConfettiManager> activeConfettiManagers = new ArrayList<>();
    public ConfettiManager confettiManager;
    AnimatorSet mAnimatorSet;
    View mPendulum;
    ImageView ivconfettiimage;
    LinearLayout llLayout;
    View view;
    Animation slide;
    Typeface primaryTypeface;
    Typeface secondaryTypeface;
    InputStream isStreamPrimary;
    InputStream isStreamSecondary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confetti);
        res = getResources();
        container = (ViewGroup) findViewById(R.id.container);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        getActionBar().hide();
        int height1 = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        // The image takes 25% of the screen height and 35% of the width. For 1080x1920 that is 480
        // px by 378 px. tvSuccess gets the same 480 px as top padding, so its text starts below
        // that height.
        int height=(int) (height1*0.25);
        size = res.getDimensionPixelSize(R.dimen.big_confetti_size);
        velocitySlow = res.getDimensionPixelOffset(R.dimen.default_velocity_slow);
        velocityNormal = res.getDimensionPixelOffset(R.dimen.default_velocity_normal);
        ivconfettiimage = (ImageView) findViewById(R.id.ivconfettiimage);
        ivconfettiimage.getLayoutParams().height=height;
        ivconfettiimage.getLayoutParams().width=(int) (width*0.35);
        mPendulum=findViewById(R.id.pendulum);
        tvSuccess = (TextView) findViewById(R.id.tvSuccess);
        tvSkip = (TextView) findViewById(R.id.tvSkip);
        view = findViewById(R.id.underlineView);
        llLayout = (LinearLayout) findViewById(R.id.llLayout);
        colors = new int[]{goldDark, goldMed, gold, goldLight};
        checkFontStyle();
        mAnimatorSet=new AnimatorSet();
        // The keyframes 15, 0, -15, 15, 0 give one pendulum swing over 2000 ms.
        mAnimatorSet.playTogether(ObjectAnimator.ofFloat(ivconfettiimage, "rotation", 15, 0, -15, 15, 0));
        mAnimatorSet.setDuration(2000);

        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvSuccess.getLayoutParams();
        tvSuccess.setPadding(0,height,0,0);
        tvSuccess.setLayoutParams(params);

        confettiManager = getConfettiManager();
        slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
        // The Handler is created on the UI thread, so the runnable runs there after 500 ms.
        // generateStream builds a new manager at that moment and reads the container width at that
        // time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ivconfettiimage.setVisibility(View.VISIBLE);
                mAnimatorSet.start();
                ivconfettiimage.startAnimation(slide);
                activeConfettiManagers.add(generateStream());
            }
        }, 500);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The text and the layout holding Skip appear only after the slide ends, so Skip
                // cannot be tapped earlier.
                tvSuccess.setVisibility(View.VISIBLE);
                llLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The primary font goes to Skip and the secondary font to the success text. An empty name or a
     * missing asset leaves the default typeface.
     */
    private void checkFontStyle() {
        final String primaryFont = getResources().getString(R.string.primary_font);
        final String secondaryFont = getResources().getString(R.string.secondary_font);
        final AssetManager fontAsset = getResources().getAssets();
        if (!TextUtils.isEmpty(primaryFont)) {
            try {
                isStreamPrimary = fontAsset.open(primaryFont);
                if (isStreamPrimary != null) {
                    primaryTypeface = Typeface.createFromAsset(this.getAssets(), primaryFont);
                    tvSkip.setTypeface(primaryTypeface);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(secondaryFont)) {
            try {
                isStreamSecondary = fontAsset.open(secondaryFont);
                if (isStreamSecondary != null) {
                    secondaryTypeface = Typeface.createFromAsset(this.getAssets(), secondaryFont);
                    tvSuccess.setTypeface(secondaryTypeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Confetto generateConfetto(Random random) {
        BitmapConfetto bitmapConfetto=null;
        String[] confetti_images = getResources().getStringArray(R.array.confetti_images);
        String image = confetti_images[bitmapNumber];
        int resourceId = getResourceId(image);

        if (resourceId != -1) {
            if(isLargeImage){
                size=25;
            }
            Bitmap bitmap=BitmapFactory.decodeResource(getResources(),resourceId);
            bit_map = Bitmap.createScaledBitmap(bitmap, size,size, false);
            bitmapConfetto = new BitmapConfetto(bit_map);
            if (bitmapNumber==(confetti_images.length)-1) {
                bitmapNumber=0;
                isLargeImage=!isLargeImage;
            } else {
                bitmapNumber++;
            }
        }
        // When getResourceId returns -1, the index does not advance and the last scaled bitmap is
        // wrapped again.
        return bitmapConfetto == null ? new BitmapConfetto(bit_map):bitmapConfetto;
    }

    /**
     * No confetti are shown at the start. The rate is 20 per second for 3000 ms, so about 60
     * confetti come out in total.
     */
    protected ConfettiManager generateStream() {
        return getConfettiManager()
                .setNumInitialCount(0)
                .setEmissionDuration(3 * 1000)
                .setEmissionRate(20)
                .animate();
    }

    private ConfettiManager getConfettiManager() {
        // The source is a horizontal line across the container width at y = -size, so confetti
        // spawn just above the visible top edge.
        ConfettiSource confettiSource = new ConfettiSource(0, -size, container.getWidth(), -size);
        // Confetti drift sideways at 0 ± velocitySlow, fall at velocityNormal ± velocitySlow, and
        // spin at 100 ± 90 degrees per second. Touch is off, so taps pass through to the views
        // underneath.
        return new ConfettiManager(this, this, confettiSource, container)
                .setVelocityX(0, velocitySlow)
                .setVelocityY(velocityNormal, velocitySlow)
                .setRotationalVelocity(100, 90)
                .setTouchEnabled(false);
    }

    /**
     * Returns -1 only when the lookup throws. Otherwise it returns whatever getIdentifier finds
     * among this package's drawables.
     */
    public int getResourceId(String image) {
        int resourceId = -1;
        try {
            resourceId = getResources().getIdentifier(image, "drawable", getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resourceId;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
