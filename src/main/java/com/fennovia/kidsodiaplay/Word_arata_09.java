/*
 * Runs a timed tap game in a full-screen landscape activity: ten tiles fall down the screen while
 * a repeating two-second timer gives each tile a random picture. Tapping a tile that shows the
 * first entry of images scores a point, and tapping any other tile costs one. onCreate binds the
 * views, builds the SoundPool and reads the screen size, then starts the shuffle timer, the
 * 60-second round timer and the falling, pulsing and drifting animations that use that size.
 * onClick, onclick_right, onclick_wrong and star share the score field: reaching 10 shows the last
 * star, locks the tiles and shows the next button, while the end of the round timer locks the
 * tiles and shows repeat. onDestroy cancels both timers, ends the stored animators and releases
 * the SoundPool.
 */
package com.fennovia.kidsodiaplay;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

public class Word_arata_09 extends Activity implements View.OnClickListener {
    SoundPool sp;
    Random ran = new Random();
    /**
     * score goes up on each right tap and down on each wrong one with no lower bound, so it can
     * fall below zero. height and width hold the display size in pixels and must be read before
     * the animations that use them start.
     */
    int correctSoundId,wrongSoundId,levelUpSoundId,restartSoundId,score,height,width;
    // The tiles show no picture before the first shuffle, so no index starts on the target (0).
    int index1=1,index2=1,index3=1,index4=1,index5=1,index6=1,index7=1,index8=1,index9=1,index10=1;
    /**
     * A tile whose index is 0 shows the first entry here and counts as the right answer. The
     * shuffle draws indexes with nextInt(9), so values run from 0 to 8 and only the first nine
     * entries are ever drawn.
     */
    int[] images = {R.drawable.arat,R.drawable.zebra,R.drawable.horse,
            R.drawable.kau,R.drawable.bed,R.drawable.kukuda,R.drawable.kangaroo,
            R.drawable.para,R.drawable.wheel,R.drawable.kalash};
    /**
     * randomimage to randomimage9 are bound to the same views as image1 to image10, so each tile
     * has two fields: the image fields drive the animations, and the randomimage fields get
     * pictures, clicks and locking.
     */
    ImageView cloudImage1,cloudImage2,middleImage,next,repeat,randomimage,randomimage1,randomimage2,randomimage3,randomimage4,
            randomimage5,randomimage6,randomimage7,randomimage8,randomimage9,image1,image2,image3,image4,image5,
            image6,image7,image8,image9,image10,star1,star2,star3;
    TextView scoreText,timeText;
    /**
     * scaleDownX and scaleDownY are overwritten on every star_anim call, so after onCreate they
     * hold the animators from the last call, the one for the repeat button.
     */
    ObjectAnimator scaleDownX,scaleDownY,cloud;
    ValueAnimator animator;
    /**
     * Every animator started by the animation helpers except image_animate_value is kept here so
     * that onDestroy can end it.
     */
    List<Animator> animators = new ArrayList<Animator>();
    /**
     * Both timers are assigned in onCreate through image_random and image_false, and onDestroy
     * cancels them without a null check, so that order must hold.
     */
    CountDownTimer shuffleTimer, roundTimer;
    AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which is why these window
        // calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.word_aakara_para);
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        next = (ImageView) findViewById(R.id.next);
        repeat = (ImageView) findViewById(R.id.repeat);

        image1 = (ImageView) findViewById(R.id.imageView1);
        image2 = (ImageView) findViewById(R.id.imageView2);
        image3 = (ImageView) findViewById(R.id.imageView3);
        image4 = (ImageView) findViewById(R.id.imageView4);
        image5 = (ImageView) findViewById(R.id.imageView5);
        image6 = (ImageView) findViewById(R.id.imageView6);
        image7 = (ImageView) findViewById(R.id.imageView7);
        image8 = (ImageView) findViewById(R.id.imageView8);
        image9 = (ImageView) findViewById(R.id.imageView9);
        image10 = (ImageView) findViewById(R.id.imageView10);

        middleImage = (ImageView) findViewById(R.id.a_middle);
        cloudImage1 = (ImageView) findViewById(R.id.cloud1);
        star1 = (ImageView)findViewById(R.id.star1);
        star2 = (ImageView)findViewById(R.id.star2);
        star3 = (ImageView)findViewById(R.id.star3);
        scoreText = (TextView)findViewById(R.id.timer);
        timeText = (TextView)findViewById(R.id.time_left);

        // The middle image shows the word for this round until the first shuffle hides it two
        // seconds later.
        middleImage.setImageResource(R.drawable.word_arata);

        next.setOnClickListener(this);
        repeat.setOnClickListener(this);
        randomimage = (ImageView)findViewById(R.id.imageView1);
        randomimage1 = (ImageView)findViewById(R.id.imageView2);
        randomimage2 = (ImageView)findViewById(R.id.imageView3);
        randomimage3 = (ImageView)findViewById(R.id.imageView4);
        randomimage4 = (ImageView)findViewById(R.id.imageView5);
        randomimage5 = (ImageView)findViewById(R.id.imageView6);
        randomimage6 = (ImageView)findViewById(R.id.imageView7);
        randomimage7 = (ImageView)findViewById(R.id.imageView8);
        randomimage8 = (ImageView)findViewById(R.id.imageView9);
        randomimage9 = (ImageView)findViewById(R.id.imageView10);

        randomimage.setOnClickListener(this);
        randomimage1.setOnClickListener(this);
        randomimage2.setOnClickListener(this);
        randomimage3.setOnClickListener(this);
        randomimage4.setOnClickListener(this);
        randomimage5.setOnClickListener(this);
        randomimage6.setOnClickListener(this);
        randomimage7.setOnClickListener(this);
        randomimage8.setOnClickListener(this);
        randomimage9.setOnClickListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //builds the soundpool for playing sounds if the Android version is 21 or above.
            sp = new SoundPool.Builder().setMaxStreams(1).build();
        } else {
            //builds the soundpool for playing sounds if the Android version is below 21.
            sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        //loads all the sounds
        correctSoundId = sp.load(this, R.raw.correct, 1);
        wrongSoundId = sp.load(this, R.raw.wrong, 1);
        levelUpSoundId = sp.load(this, R.raw.levelup, 1);
        restartSoundId = sp.load(this, R.raw.restart,1);
        // The screen size is read here, before the animation helpers run, because the falling
        // tiles end at height and the cloud ends at width; while both are still 0, those
        // animations would end at 0.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;

        // Starts the repeating shuffle, then the 60-second round. Both timers call back on the
        // main thread, so their callbacks can change views directly.
        image_random();
        image_false();

        // Each tile falls from its own offset above the top edge to the bottom edge. The different
        // offsets and durations, for example -10 over 2000 ms against -200 over 3000 ms, keep the
        // tiles out of step.
        image_animate_object(image1,-10,2000);
        image_animate_object(image2,-100,3000);
        image_animate_object(image3,-70,5000);
        image_animate_object(image4,-150,6000);
        image_animate_object(image5,-80,4000);
        image_animate_object(image6,-200,3000);
        image_animate_object(image7,-150,2000);
        image_animate_object(image8,-90,3000);
        image_animate_object(image9,-70,5000);
        image_animate_object(image10,-100,2000);

        // The cloud drifts from x = -1000 to the right edge over 30 seconds, then jumps back and
        // repeats.
        cloud_anim(cloudImage1,-1000,30000);

        // The stars and both buttons pulse in place whether or not they are visible yet;
        // visibility is changed separately by star and the round timer.
        star_anim(star1);
        star_anim(star2);
        star_anim(star3);
        star_anim(next);
        star_anim(repeat);
    }

    @Override
    public void onClick(View v) {
        // Tile ids map one to one onto index fields, from imageView1 to index1 through imageView10
        // to index10. Indexes are never negative, so every tile tap is scored as either right or
        // wrong.
        switch (v.getId()) { //current ID of active button
            case R.id.imageView1:
                // For example, if the last shuffle set index1 to 3, tapping imageView1 calls
                // onclick_wrong and the score drops by one.
                if(index1 > 0)
                {
                    onclick_wrong();
                }
                else if(index1 == 0)
                {
                    onclick_right();
                }
                // Each tile tap schedules the tick mark to hide one second later. The tile itself
                // stays clickable, so the same tile can be tapped again before the next shuffle.
                image_click_invisible();
                break;

            case R.id.imageView10:
                if(index10 > 0)
                {
                    onclick_wrong();
                }
                else if(index10 == 0)
                {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView2:
                if(index2 > 0)
                {
                    onclick_wrong();
                }
                else if(index2 == 0)
                {
                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView3:
                if(index3 > 0)
                {
                    onclick_wrong();
                }
                else if(index3 == 0)
                {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView4:
                if(index4 > 0)
                {
                    onclick_wrong();
                }
                else if(index4 == 0)
                {
                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView5:
                if(index5 > 0)
                {
                    onclick_wrong();
                }
                else if(index5 == 0)
                {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView6:
                if(index6 > 0)
                {
                    onclick_wrong();
                }
                else if(index6 == 0)
                {
                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView7:
                if(index7 > 0)
                {
                    onclick_wrong();
                }
                else if(index7 == 0)
                {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView8:
                if(index8 > 0)
                {
                    onclick_wrong();
                }
                else if(index8 == 0)
                {
                    onclick_right();
                }
                image_click_invisible();
                break;

            case R.id.imageView9:
                if(index9 > 0)
                {
                    onclick_wrong();
                }
                else if(index9 == 0)
                {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.next:
                // Moves on to the next word screen and finishes this one, so pressing back does
                // not return here.
                Intent next = new Intent(this,Word_kalasha_10.class);
                startActivity(next);
                finish();
                break;
            case R.id.repeat:
                // Repeat replays this word by starting a fresh instance of this activity and
                // finishing the current one, so score, timers, stars and tiles start over from
                // their initial values.
                Intent intent = new Intent(this, Word_arata_09.class);
                // make sure there is a single activity on the stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Exit me", true);
                startActivity(intent); // call the activity
                finish(); // finish
                break;
        }
    }


    /**
     * The sound plays on a pooled thread. The score and the wrong tick mark change right away on
     * the calling thread.
     */
    public void onclick_wrong() { //plays if wrong button clicked
        score--;
        // Each call creates a new cached thread pool and hands it one play call. Because the pool
        // allows only one stream, a new sound can cut off one that is still playing.
        Executors.newCachedThreadPool().execute(new Runnable() {
            public void run() {
                sp.play(wrongSoundId, 1, 1, 0, 0, 1);
            }
        }); //counts down score counter if wrong button was clicked
        findViewById(R.id.wrong).setVisibility(View.VISIBLE); //sets wrong tick mark.

    }

    /**
     * Works like onclick_wrong but plays the correct sound and shows the correct tick mark, then
     * calls star, so stars and level-up are checked only after a right tap.
     */
    public void onclick_right()
    {
        score++;
        Executors.newCachedThreadPool().execute(new Runnable() {
            public void run() {
                sp.play(correctSoundId, 1, 1, 0, 0, 1);
            }
        }); //counts up score counter if correct button was clicked

        findViewById(R.id.correct).setVisibility(View.VISIBLE); //sets correct tick mark

        star();

    }

    /**
     * Shows stars by score threshold: 5 shows the first, 8 the second and 10 the third. The checks
     * never hide a star, so a score that drops below a threshold keeps the star it already earned.
     * For example, a run of right taps from 0 shows star1 at 5 and star2 at 8.
     */
    public void star()
    {
        if(score >= 5)
        {
            star1.setVisibility(View.VISIBLE);;
        }
        if(score >= 8)
        {
            star2.setVisibility(View.VISIBLE);
        }
        // At 10 or more the round is won: next appears, repeat is hidden and the tiles are locked.
        // The round timer keeps running, though, and its onFinish later makes repeat visible
        // again.
        if(score >= 10)
        {
            star3.setVisibility(View.VISIBLE);

            findViewById(R.id.next).setVisibility(View.VISIBLE);
            findViewById(R.id.repeat).setVisibility(View.INVISIBLE);

            //makes the images unclickable after level-up
            randomimage.setClickable(false);
            randomimage1.setClickable(false);
            randomimage2.setClickable(false);
            randomimage3.setClickable(false);
            randomimage4.setClickable(false);
            randomimage5.setClickable(false);
            randomimage6.setClickable(false);
            randomimage7.setClickable(false);
            randomimage8.setClickable(false);
            randomimage9.setClickable(false);

            Executors.newCachedThreadPool().execute(new Runnable() {
                public void run() {
                    sp.play(levelUpSoundId, 1, 1, 0, 0, 1);
                }
            });
        }
    }

    @Override
    public void onBackPressed(){
        // Back does not leave at once: Yes finishes the activity, and No only closes the dialog,
        // leaving the timers and animations running.
        AlertDialog.Builder alert = new AlertDialog.Builder(this); //dialog which you create
        alert.setMessage("Are you sure you want to exit"); //alert text
        alert.setCancelable(false); //cannot be cancelled by tapping elsewhere
        //if yes button clicked, exit to main screen
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish(); //exits
            }
        });
        //if no clicked, dialog disappears
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel(); //kills dialog
            }
        });
        AlertDialog alert1 = alert.create();
        alert1.show(); //displays dialog
    }

    public void image_random()
    {
        // The tick callback does nothing. onFinish picks new pictures and then restarts this same
        // timer, so the shuffle repeats every two seconds until onDestroy cancels shuffleTimer.
        shuffleTimer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // After the first pass the middle image is already hidden, so this line only
                // changes the screen once, two seconds after onCreate.
                middleImage.setVisibility(View.INVISIBLE);
                // Each tile draws on its own, so several tiles can show the target at once, or
                // none at all. Any single tile shows the target with a chance of 1 in 9.
                index1 = ran.nextInt(9);
                index2 = ran.nextInt(9);
                index3 = ran.nextInt(9);
                index4 = ran.nextInt(9);
                index5 = ran.nextInt(9);
                index6 = ran.nextInt(9);
                index7 = ran.nextInt(9);
                index8 = ran.nextInt(9);
                index9 = ran.nextInt(9);
                index10 = ran.nextInt(9);
                randomimage.setImageResource(images[index1]);
                randomimage1.setImageResource(images[index2]);
                randomimage2.setImageResource(images[index3]);
                randomimage3.setImageResource(images[index4]);
                randomimage4.setImageResource(images[index5]);
                randomimage5.setImageResource(images[index6]);
                randomimage6.setImageResource(images[index7]);
                randomimage7.setImageResource(images[index8]);
                randomimage8.setImageResource(images[index9]);
                randomimage9.setImageResource(images[index10]);

                // start() here is the CountDownTimer's own start, which runs this same timer again
                // from two seconds.
                start();
            }
        }.start();
    }

    /**
     * Moves y in a straight line from y_value to height over y_duration ms, then restarts from
     * y_value forever. At the same time, scaleX and scaleY shrink the view toward half size over
     * 2000 ms and repeat. For example, image2 goes from y = -100 to the screen height every 3000
     * ms.
     */
    public void image_animate_object(ImageView img,float y_value,int y_duration) {
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(img, "y",  y_value, height);
        Log.i("TEST","Layout width outside : "+width);
        yAnimator.setDuration(y_duration);
        yAnimator.setInterpolator(new LinearInterpolator());
        yAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animators.add(yAnimator);
        yAnimator.start();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);
        scaleX.setDuration(2000);
        scaleY.setDuration(2000);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleX).with(scaleY);
        scaleDown.setInterpolator(new LinearInterpolator());
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);

        animators.add(scaleDown);
        scaleDown.start();
    }

    /**
     * Animates an int from y_value to width and applies it to translationY and to both scales on
     * every frame. The scale uses integer division, so it changes in whole steps: 25 gives a scale
     * of 2, and anything from 0 to 9 gives 0. The animator goes into the animator field rather
     * than the list, and onDestroy ends it there.
     */
    public void image_animate_value(final View view, int y_value, int y_duration) {

        animator = ValueAnimator.ofInt(y_value, width);

        animator.setDuration(y_duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int animatedValue = (int)animation.getAnimatedValue();
                view.setTranslationY(animatedValue);
                view.setScaleX(animatedValue/10);
                view.setScaleY(animatedValue/10);
            }
        });
        animator.start();
    }

    /**
     * Pulses a view toward half size over one second and repeats. The set is added to animators so
     * that it ends in onDestroy.
     */
    public void star_anim(ImageView img)
    {
        scaleDownX = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
        scaleDownY = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);
        scaleDownX.setDuration(1000);
        scaleDownY.setDuration(1000);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleDownX).with(scaleDownY);
        scaleDown.setInterpolator(new LinearInterpolator());
        scaleDownX.setRepeatCount(ValueAnimator.INFINITE);
        scaleDownY.setRepeatCount(ValueAnimator.INFINITE);

        animators.add(scaleDown);
        scaleDown.start();
    }

    /**
     * Slides the view's x from x_position to the screen width over x_dur ms and loops. Only the
     * latest cloud animator is kept in the cloud field, while every one is also added to
     * animators.
     */
    public void cloud_anim(ImageView img,int x_position,int x_dur)
    {
        cloud = ObjectAnimator.ofFloat(img, "x", x_position, width);
        cloud.setDuration(x_dur);
        cloud.setInterpolator(new LinearInterpolator());
        cloud.setRepeatCount(ValueAnimator.INFINITE);
        animators.add(cloud);
        cloud.start();
    }

    /**
     * One second after a tile tap, both tick marks are hidden, whichever one was shown. Quick
     * repeated taps each start their own timer, so a mark from a later tap can be hidden by an
     * earlier tap's timer less than a second after it appears.
     */
    public void image_click_invisible()
    {
        new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                findViewById(R.id.correct).setVisibility(View.INVISIBLE);
                findViewById(R.id.wrong).setVisibility(View.INVISIBLE);
            }
        }.start();
    }

    /**
     * Runs the 60-second round with a tick every second, and each tick refreshes the score line
     * and the time left. The shown time subtracts one from the whole seconds left, so with 30500
     * ms left it reads 29.
     */
    public void image_false()
    {
        roundTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {

                scoreText.setText(getString(R.string.app_score, score));
                timeText.setText("TIME LEFT= " +(millisUntilFinished/1000-1));

            }
            // When time runs out, the tiles are locked and repeat is shown. A score below 10
            // replaces the score line with the try_end message, while a won round keeps the score
            // text from the last tick.
            public void onFinish() {

                randomimage.setClickable(false);
                randomimage1.setClickable(false);
                randomimage2.setClickable(false);
                randomimage3.setClickable(false);
                randomimage4.setClickable(false);
                randomimage5.setClickable(false);
                randomimage6.setClickable(false);
                randomimage7.setClickable(false);
                randomimage8.setClickable(false);
                randomimage9.setClickable(false);
                findViewById(R.id.repeat).setVisibility(View.VISIBLE);

                if(score < 10) {
                    scoreText.setText(getString(R.string.try_end,score));
                }
            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling shuffleTimer stops its self-restarting loop; without this, the shuffle could
        // keep setting images after the activity is gone.
        shuffleTimer.cancel();
        roundTimer.cancel();
        // Ending the stored animators stops the repeating falls, pulses and cloud drift. The field
        // checks below end some of the same animators again, and also the animator field, which is
        // not in the list.
        for (Animator animation : animators) {
            animation.end();
        }
        if (sp != null) { 		// If not released, it will hold up resources.
            sp.release();
            sp = null;
        }
        if(animator != null)
        {
            animator.end();
            animator = null;
        }
        if(cloud != null)
        {
            cloud.end();
            cloud = null;
        }
        if(scaleDownX != null)
        {
            scaleDownX.end();
            scaleDownX = null;
        }
        if(scaleDownY != null)
        {
            scaleDownY.end();
            scaleDownY = null;
        }
        // Both calls only ask the runtime to collect garbage, and the runtime is free to ignore
        // them.
        Runtime.getRuntime().gc();
        System.gc();

    }
}
