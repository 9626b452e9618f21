/*
 * Runs a one-minute tap game. A large cue picture shows for two seconds, then ten spinning tiles
 * fall down the screen while a repeating two-second timer gives each tile a random picture.
 * Tapping a tile whose picture is the target at images[0] adds a point, and any other tile takes
 * one away. onCreate wires the views, sounds and animations and starts both timers. onClick
 * compares the tapped tile's index with the shared choiceIndex fields that the shuffle writes, and
 * star turns the score into up to three stars. Reaching ten points or the end of the minute
 * disables the tiles, and onDestroy cancels the timers, ends the animators and releases the sound
 * pool.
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
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Number_Nine_GameScreen extends Activity implements View.OnClickListener
{
    /**
     * Goes up by one on each right tap and down by one on each wrong tap, with no lower bound, so
     * it can go negative; star and the end-of-round message both read it.
     */
    int score; //Increase counter for getting perfect score.
    Random ran = new Random();
    /**
     * next and repeat are the buttons shown after a win or after time runs out; middleImage holds
     * the large cue picture for the first two seconds.
     */
    ImageView next , repeat , middleImage , cloudImage1 , cloudImage2;
    ObjectAnimator scaleDownX , scaleDownY , cloud;
    /**
     * These fields point at the same ten views as the fallingImage fields (imageView1 to
     * imageView10): this set takes clicks and pictures, the other set is moved by the animators.
     */
    ImageView randomimage , randomimage1 , randomimage2 , randomimage3 , randomimage4 , randomimage5 ,
            randomimage6 , randomimage7 , randomimage8 , randomimage9;

    ImageView fallingImage1 , fallingImage2 , fallingImage3 ,  fallingImage4, fallingImage5 , fallingImage6 ,
            fallingImage7 , fallingImage8 , fallingImage9 , fallingImage10;
    ImageView star1 , star2 , star3;
    TextView scoreText , timeText;
    // The tiles show no picture before the first shuffle, so no index starts on the target (0).
    int choiceIndex1 = 1 , choiceIndex2 = 1, choiceIndex3 = 1, choiceIndex4 = 1,choiceIndex5 = 1, choiceIndex6 = 1, choiceIndex7 = 1 ,choiceIndex8 = 1;
    int choiceIndex9 = 1 , choiceIndex10 = 1;
    /**
     * Index 0 is the only correct picture; every tile check compares its choiceIndex against 0,
     * and the shuffle draws indexes with ran.nextInt(9), which gives 0 to 8.
     */
    int images[] = {R.drawable.small_9, R.drawable.fruit1,R.drawable.fruit2,R.drawable.fruit3,
            R.drawable.fruit4,R.drawable.fruit5,R.drawable.fruit6,R.drawable.fruit7,
            R.drawable.small_0,R.drawable.fruit9};
    /**
     * Overwritten by every image_animate_value call, so after onCreate it holds only the last one;
     * the animators list keeps them all.
     */
    ValueAnimator animator;
    /**
     * Collects each animator started by image_animate_value, star_anim and cloud_anim so that
     * onDestroy can end every one of them.
     */
    List<Animator> animators = new ArrayList<Animator>();
    /**
     * shuffleTimer restarts itself every two seconds and roundTimer runs the 60-second round; both
     * are cancelled in onDestroy.
     */
    CountDownTimer shuffleTimer, roundTimer;
    SoundPool sp;
    int correctSoundId;
    int wrongSoundId;
    int levelUpSoundId;
    int restartSoundId;
    /**
     * Screen size in pixels, filled in onCreate before any animation is built, because the falling
     * and cloud animations run up to width.
     */
    int width;
    int height;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //Remove Title Bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Full screen without Notification bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Fixed Landscape orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


        // Comes after requestWindowFeature, since a window feature has to be requested before the
        // content view is set.
        setContentView(R.layout.gamescreen_number_one);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner request is handed to the ad library and loads in the background without
        // holding up the game setup below.
        mAdView.loadAd(adRequest);


        next = (ImageView)findViewById(R.id.next);
        repeat = (ImageView)findViewById(R.id.repeat);

        fallingImage1 = (ImageView)findViewById(R.id.imageView1);
        fallingImage2 = (ImageView)findViewById(R.id.imageView2);
        fallingImage3 = (ImageView)findViewById(R.id.imageView3);
        fallingImage4 = (ImageView)findViewById(R.id.imageView4);
        fallingImage5 = (ImageView)findViewById(R.id.imageView5);
        fallingImage6 = (ImageView)findViewById(R.id.imageView6);
        fallingImage7 = (ImageView)findViewById(R.id.imageView7);
        fallingImage8 = (ImageView)findViewById(R.id.imageView8);
        fallingImage9 = (ImageView)findViewById(R.id.imageView9);
        fallingImage10 = (ImageView)findViewById(R.id.imageView10);
        middleImage = (ImageView)findViewById(R.id.a_middle);
        cloudImage1 = (ImageView)findViewById(R.id.cloud1);
        star1 = (ImageView)findViewById(R.id.star1);
        star2 = (ImageView)findViewById(R.id.star2);
        star3 = (ImageView)findViewById(R.id.star3);

        scoreText = (TextView)findViewById(R.id.timer);
        timeText = (TextView)findViewById(R.id.time_left);

        // Shows the cue for the first two seconds; the first shuffle hides it and it is never
        // shown again on this screen.
        middleImage.setImageResource(R.drawable.big_9);

        next.setOnClickListener(this);
        repeat.setOnClickListener(this);



        //================================================================================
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

        // Every tile routes through onClick, which picks the tile by view id.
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


        //SoundPool
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With one stream, starting a new sound can stop the one still playing, so quick taps
            // cut each other off.
            sp = new SoundPool.Builder().setMaxStreams(1).build();
        }else {
            sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }//End of SoundPool


        // load returns an id at once while the file decodes in the background; the ids are passed
        // to play later.
        correctSoundId = sp.load(this,R.raw.correct,1);
        wrongSoundId = sp.load(this,R.raw.wrong,1);
        levelUpSoundId = sp.load(this,R.raw.levelup,1);
        restartSoundId = sp.load(this,R.raw.restart,1);


        //Screen size used by the animations.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Must run before the animation calls below, which read width; with width still 0, the
        // falling tiles would run from their start value to 0.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        // The shuffle starts two seconds later, while the 60-second round timer starts now, so the
        // cue period counts against the round.
        image_random();
        image_false();
        // Each tile gets its own start offset and duration; for example, tile 1 moves from -90 to
        // width over 5000 ms, and the different speeds keep the tiles apart.
        image_animate_value(fallingImage1,-90,5000);
        image_animate_value(fallingImage2,-400,4000);
        image_animate_value(fallingImage3,-30,6000);
        image_animate_value(fallingImage4,-200,4000);
        image_animate_value(fallingImage5,-50,5000);
        image_animate_value(fallingImage6,-600,6000);
        image_animate_value(fallingImage7,-50,4000);
        image_animate_value(fallingImage8,-300,5000);
        image_animate_value(fallingImage9,-30,6000);
        image_animate_value(fallingImage10,-800,4000);
        // One slow pass of 30 seconds from x = -1000 to the right edge, repeated.
        cloud_anim(cloudImage1, -1000, 30000);
        star_anim(star1);
        star_anim(star2);
        star_anim(star3);

        // The buttons get the same pulsing as the stars; after this, scaleDownX and scaleDownY
        // hold the repeat button's pair.
        star_anim(next);
        star_anim(repeat);

    }//End of onCreate.


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.next:
                // Opens the next game screen and finishes this one, so Back from there does not
                // return here.
                Intent next = new Intent(this,Number_One_GameScreen.class);
                startActivity(next);
                finish();
                break;

            case R.id.repeat:
                // Restarts this screen as a new instance, so score, indexes and timers all start
                // fresh; finish() then runs this instance's onDestroy, which stops its timers and
                // animators.
                Intent intent = new Intent(this,Number_Nine_GameScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Exit me", true);
                startActivity(intent);
                finish();

                break;


            case R.id.imageView1:

                // Only index 0 (small_9, which matches big_9 in the middle) is right; any other
                // index is wrong. Until the first shuffle after 2 seconds, every index is still 1,
                // so any tap counts as wrong.
                if ( choiceIndex1 > 0 )
                {
                    onclick_wrong();
                }
                else
                {
                    onclick_right();
                }

                //Hide the result marker after a second
                image_click_invisible();
                break;

            case R.id.imageView2:

                if (  choiceIndex2 > 0)
                {
                    onclick_wrong();
                }
                else
                {
                    onclick_right();
                }

                //Hide the result marker after a second
                image_click_invisible();
                break;

            case R.id.imageView3:
                if (  choiceIndex3 > 0)
                {
                    onclick_wrong();
                }
                else
                {
                    onclick_right();
                }

                //Hide the result marker after a second
                image_click_invisible();
                break;

            case R.id.imageView4:
                if (  choiceIndex4 > 0)
                {
                    onclick_wrong();
                }
                else
                {
                    onclick_right();
                }

                //Hide the result marker after a second
                image_click_invisible();
                break;

            case R.id.imageView5:
                if (  choiceIndex5 > 0)
                {
                    onclick_wrong();
                }
                else
                {
                    onclick_right();
                }

                //Hide the result marker after a second
                image_click_invisible();
                break;

            case R.id.imageView6:
                if (  choiceIndex6 > 0)
                {
                    onclick_wrong();
                }
                else
                {
                    onclick_right();
                }

                //Hide the result marker after a second
                image_click_invisible();
                break;

            case R.id.imageView7:
                if ( choiceIndex7 > 0)
                {
                    onclick_wrong();
                }
                else
                {
                    onclick_right();
                }

                //Hide the result marker after a second
                image_click_invisible();
                break;

            case R.id.imageView8:
                if (  choiceIndex8 > 0)
                {
                    onclick_wrong();
                }
                else
                {
                    onclick_right();
                }

                //Hide the result marker after a second
                image_click_invisible();
                break;

            case R.id.imageView9:
                if (  choiceIndex9 > 0)
                {
                    onclick_wrong();
                }
                else
                {
                    onclick_right();
                }

                //Hide the result marker after a second
                image_click_invisible();
                break;

            case R.id.imageView10:
                if (  choiceIndex10 > 0)
                {
                    onclick_wrong();
                }
                else
                {
                    onclick_right();
                }

                //Hide the result marker after a second
                image_click_invisible();
                break;


        }//End of switch.

    }//End of onClick


    /**
     * A wrong tap costs one point, plays the wrong sound and shows the wrong marker until
     * image_click_invisible hides it.
     */
    public void onclick_wrong()
    {
        score--;
        // A new thread pool is made on every tap, and the play call runs on one of its threads,
        // not on the UI thread.
        Executor onWrongExecutor = Executors.newCachedThreadPool();
        onWrongExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {

                //Playing Audio
                sp.play(wrongSoundId,1,1,0,0,1);

            }
        });

        findViewById(R.id.wrong).setVisibility(View.VISIBLE);
    }//End of onClick Wrong Answer Click Method.


    public void onclick_right()
    {
        // The score shown on screen changes only at roundTimer's next tick, up to a second later.
        score++;
        Executor onRightExecutor = Executors.newCachedThreadPool();
        onRightExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                //Playing audio.
                sp.play(correctSoundId,1,1,0,0,1);

            }
        });


        findViewById(R.id.correct).setVisibility(View.VISIBLE);


        // Stars are checked only after a right tap, since a wrong tap can only lower the score.
        star();

    }//End of onClick Right Answer Click Method


    /**
     * Thresholds are cumulative: at score 5 only star1 shows, at 8 star1 and star2, and at 10 all
     * three plus the win state. Nothing here hides a star, so a star already shown stays after
     * wrong taps lower the score.
     */
    public void star()
    {
        if (score >= 5)
        {
            star1.setVisibility(View.VISIBLE);
        }
        if (score >= 8)
        {
            star2.setVisibility(View.VISIBLE);
        }
        if (score >= 10)
        {
            star3.setVisibility(View.VISIBLE);
            // Win state: next becomes visible and repeat is hidden; roundTimer's onFinish still
            // shows repeat again when the minute runs out.
            findViewById(R.id.next).setVisibility(View.VISIBLE);
            findViewById(R.id.repeat).setVisibility(View.INVISIBLE);

            //Stop Clicking Image item
            randomimage.setClickable(false);
            // Disabling clicks on every tile stops any further score change after a win.
            randomimage1.setClickable(false);
            randomimage2.setClickable(false);
            randomimage3.setClickable(false);
            randomimage4.setClickable(false);
            randomimage5.setClickable(false);
            randomimage6.setClickable(false);
            randomimage7.setClickable(false);
            randomimage8.setClickable(false);
            randomimage9.setClickable(false);

            // Played on a pool thread, as the other sounds are; with a single stream it can cut
            // off the correct sound started just before it.
            Executor levelUpExecutor = Executors.newCachedThreadPool();
            levelUpExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    //Playing audio.
                    sp.play(levelUpSoundId,1,1,0,0,1);


                }
            });
        }
    }//End of star method.



    @Override
    public void onBackPressed() {

        // The dialog replaces the default Back behaviour, since super.onBackPressed is not called;
        // the screen closes only through Yes.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Are you sure you want to exit");
        // Not cancelable, so tapping outside or pressing Back again does not close it; only the
        // two buttons do.
        alert.setCancelable(false);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }
        });

        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });

        AlertDialog alert1 = alert.create();
        alert1.show();

    }//End of onBackPressed method.



    //Random Image each time.
    public void image_random()
    {
        // Two seconds with one-second ticks; the ticks do nothing and all the work happens in
        // onFinish.
        shuffleTimer = new CountDownTimer(2000,1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {

            }

            @Override
            public void onFinish()
            {
                // Hides the cue on the first shuffle; later shuffles set INVISIBLE again with no
                // visible change.
                middleImage.setVisibility(View.INVISIBLE);

                        // Each tile is drawn on its own, so a round of shuffles can hold zero, one
                        // or several target pictures. Each tile has a 1 in 9 chance of index 0, so
                        // no target at all shows in (8/9)^10, about 31% of shuffles.
                        choiceIndex1 = ran.nextInt(9);
                        choiceIndex2 = ran.nextInt(9);
                        choiceIndex3 = ran.nextInt(9);
                        choiceIndex4 = ran.nextInt(9);
                        choiceIndex5 = ran.nextInt(9);
                        choiceIndex6 = ran.nextInt(9);
                        choiceIndex7 = ran.nextInt(9);
                        choiceIndex8 = ran.nextInt(9);
                        choiceIndex9 = ran.nextInt(9);
                        choiceIndex10 = ran.nextInt(9);


                // Index and picture are set together here on the UI thread, so onClick always
                // tests the index of the picture the tile is showing.
                randomimage.setImageResource(images[choiceIndex1]);
                randomimage1.setImageResource(images[choiceIndex2]);
                randomimage2.setImageResource(images[choiceIndex3]);
                randomimage3.setImageResource(images[choiceIndex4]);
                randomimage4.setImageResource(images[choiceIndex5]);
                randomimage5.setImageResource(images[choiceIndex6]);
                randomimage6.setImageResource(images[choiceIndex7]);
                randomimage7.setImageResource(images[choiceIndex8]);
                randomimage8.setImageResource(images[choiceIndex9]);
                randomimage9.setImageResource(images[choiceIndex10]);

                //Restart this timer to shuffle the images again.
                start();
            }
        }.start();
    }//End of Timer Method in onCreate




    //ObjectAnimator method
    public void image_animate_object(ImageView img , float y_value , int y_duration)
    {
        // Spins the view a full turn each second while moving its y from y_value to the screen
        // height over y_duration, both repeating forever.
        final ObjectAnimator animc_r = ObjectAnimator.ofFloat(img, "rotation", 0,360);
        final ObjectAnimator animc_y = ObjectAnimator.ofFloat(img, "y", y_value,height);

        // Logs the stored screen width under the tag TEST on each call.
        Log.i("TEST" , "Layout width outside : " + width);

        animc_r.setDuration(1000);
        animc_y.setDuration(y_duration);

        final AnimatorSet animc = new AnimatorSet();
        animc.play(animc_r).with(animc_y);
        animc.setInterpolator(new LinearInterpolator());
        // The repeat counts are set on each child animator, while the set holds them together and
        // gives both a linear interpolator.
        animc_r.setRepeatCount(ValueAnimator.INFINITE);
        animc_y.setRepeatCount(ValueAnimator.INFINITE);
        animc.start();

    }//End of ObjectAnimator method.




    //ValueAnimator method
    public void image_animate_value(final View view, int y_value, int y_duration)
    {
        // Animates one integer from y_value to the screen width. For example, with width 1280 and
        // y_value -90 over 5000 ms, at 2500 ms the value is about 595, so the tile sits 595 px
        // down and is turned 595 degrees.
        animator = ValueAnimator.ofInt(y_value,width);
        animator.setDuration(y_duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                // Update the view with the new value
                int animatedValue = (Integer) animation.getAnimatedValue();
                // The same number is used for both the vertical offset and the rotation, so the
                // spin speed follows the fall speed.
                view.setTranslationY(animatedValue);
                view.setRotation(animatedValue);
            }
        });
        animators.add(animator);
        animator.start();

    }//End of ValueAnimator method.


    public void star_anim(ImageView img)
    {
        // With only an end value given, each animator starts from the scale the view has when it
        // starts, usually 1, and shrinks it to half size in one second.
        scaleDownX = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
        scaleDownY = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);
        scaleDownX.setDuration(1000);
        scaleDownY.setDuration(1000);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleDownX).with(scaleDownY);
        scaleDown.setInterpolator(new LinearInterpolator());
        // On repeat, the scale jumps back to the start value and shrinks again, which gives a
        // one-second pulse.
        scaleDownX.setRepeatCount(ValueAnimator.INFINITE);
        scaleDownY.setRepeatCount(ValueAnimator.INFINITE);
        animators.add(scaleDown);
        scaleDown.start();

    }//End of star_anim method



    public void cloud_anim(ImageView img , int x_position ,int x_dur)
    {
        // Moves the cloud's x from x_position to the screen width, so it starts off the left edge
        // and leaves at the right edge.
        cloud = ObjectAnimator.ofFloat(img, "x", x_position, (width));
        cloud.setDuration(x_dur);
        cloud.setInterpolator(new LinearInterpolator());
        cloud.setRepeatCount(ValueAnimator.INFINITE);
        animators.add(cloud);
        cloud.start();
    }//End of cloud method


    public void image_click_invisible()
    {
        // Fires once after one second. Each tap starts its own timer, so a timer from an earlier
        // tap can hide a marker shown by a later tap early.
        new CountDownTimer(1000 , 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {

            }

            @Override
            public void onFinish()
            {
                // Both markers are hidden together, so it does not matter which one the tap
                // showed.
                findViewById(R.id.correct).setVisibility(View.INVISIBLE);
                findViewById(R.id.wrong).setVisibility(View.INVISIBLE);
            }
        }.start();
    }//End of image_click_invisible method.



    //Game timer; stops image clicks when time is up.
    public void image_false()
    {
        // 60 seconds with one-second ticks; each tick refreshes the score and time labels.
        roundTimer = new CountDownTimer(60000,1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // This is the only place the score label is refreshed during the round, so taps
                // show on screen at the next tick.
                scoreText.setText(getString(R.string.app_score, score));
                // Integer division drops the part of a second left, and one is then taken off:
                // with 30,400 ms left the label shows 30 - 1 = 29.
                timeText.setText("TIME LEFT= " + ((millisUntilFinished / 1000) - 1));
            }

            @Override
            public void onFinish()
            {
                //Stop Clicking Image item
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

                //Show repeat button when timer is finished.
                findViewById(R.id.repeat).setVisibility(View.VISIBLE);
                // Ten or more points keeps the last score label, since a win has already been
                // shown through the stars and the next button; below ten the try_end text replaces
                // it.
                if (score < 10)
                {
                    // Tiles stay disabled and the shuffle timer keeps redrawing them, so repeat is
                    // the only way to play again.
                    scoreText.setText(getString(R.string.try_end, score));
                }

            }
        }.start();
    }//End of Timer of False method.


    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    public void onPause() {
        // Neither timer is cancelled here, so the round keeps counting down while the screen is in
        // the background.
        super.onPause();
    }//End of onPause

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
        // Both timers are created in onCreate, so they are not null here.
        shuffleTimer.cancel();
        roundTimer.cancel();
        // Covers the falling tiles, the stars, the buttons and the cloud, since each helper added
        // its animator to this list.
        for (Animator animation : animators) {
            animation.end();
        }

        if(sp != null)
        {
            // Setting sp to null after release keeps the null check above from releasing it twice.
            sp.release();
            sp = null;
        }
        // These fields hold only the last animator made by each method: the tenth falling image,
        // the one cloud, and the repeat button pulse. The loop above ends all the others too.
        if (animator != null)
        {
            animator.end();
            animator = null;
        }
        if (cloud != null)
        {
            cloud.end();
            cloud = null;
        }
        if (scaleDownX != null)
        {
            scaleDownX.end();
            scaleDownX = null;
        }
        if (scaleDownY !=null)
        {
            scaleDownY.end();
            scaleDownY = null;
        }


        // System.gc() calls Runtime.getRuntime().gc(), so these two lines make the same request,
        // which the VM may ignore.
        Runtime.getRuntime().gc();
        System.gc();
    }

}//End of Class.
