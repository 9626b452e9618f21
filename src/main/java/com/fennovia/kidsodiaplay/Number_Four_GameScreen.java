/*
 * Runs one sixty-second round of a tap game. A large image shows first, then ten falling, spinning
 * tiles get random pictures, and the player must tap the tiles showing the first image of the
 * array. onCreate wires the views and sounds, then starts two timers and the looping animations.
 * The shuffle timer picks a new picture for every tile every two seconds. The round timer
 * refreshes the score and time labels and ends play. onClick checks the tapped tile's index field,
 * which the shuffle keeps in step with its picture, and changes the shared score; star() turns
 * that score into stars and a route to the next screen. onDestroy stops the timers, animators and
 * sound pool.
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Number_Four_GameScreen extends Activity implements View.OnClickListener {

    // The tiles show no picture before the first shuffle, so no index starts on the target (0).
    int randomIndex = 1, randomIndex2 = 1, randomIndex3 = 1, randomIndex4 = 1, randomIndex5 = 1, randomIndex6 = 1, randomIndex7 = 1, randomIndex8 = 1, randomIndex9 = 1, randomIndex10 = 1, score, height, width;
    /**
     * Index 0 is the only target picture, and onClick treats every other entry as a miss. Tiles
     * draw their index with nextInt(9), so entries 0 to 8 can appear.
     */
    int[] images = {R.drawable.small_4, R.drawable.fruit1, R.drawable.fruit2, R.drawable.fruit3, R.drawable.fruit4, R.drawable.fruit5, R.drawable.fruit6, R.drawable.small_5,
            R.drawable.fruit8, R.drawable.fruit9};
    /**
     * tileN and randomTileN are looked up by the same ids, so each pair is one view. The tile
     * fields are animated, while the randomTile fields get the pictures, the click listener and
     * the clickable switch.
     */
    ImageView tile1, tile2, tile3, tile4, tile5, tile6, tile7, tile8, tile9, tile10, middleImage, cloudImage, star1, star2, star3, next, repeat;
    ImageView randomTile1, randomTile2, randomTile3, randomTile4, randomTile5, randomTile6, randomTile7, randomTile8, randomTile9, randomTile10;
    Random random = new Random();
    /**
     * Loaded in onCreate, then released and set to null in onDestroy.
     */
    SoundPool soundPool;
    int wrongSoundId, correctSoundId, levelUpSoundId, restartSoundId;
    /**
     * Holds only the last animator made by image_animate_value. The animators list keeps every one
     * so onDestroy can end them all.
     */
    ValueAnimator imageAnimator;
    List<Animator> animators = new ArrayList<Animator>();
    /**
     * Both are created in onCreate through image_random and image_false, so onDestroy cancels them
     * without null checks.
     */
    CountDownTimer shuffleTimer, roundTimer;
    ObjectAnimator cloudAnimator, scaleDownX, scaleDownY;
    TextView scoreText, timeText;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView; the framework rejects the
        // request afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.gamescreen_number_one);

        // Initialize ads
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // Link all images
        next = (ImageView) findViewById(R.id.next);
        repeat = (ImageView) findViewById(R.id.repeat);
        tile1 = (ImageView) findViewById(R.id.imageView1);
        tile2 = (ImageView) findViewById(R.id.imageView2);
        tile3 = (ImageView) findViewById(R.id.imageView3);
        tile4 = (ImageView) findViewById(R.id.imageView4);
        tile5 = (ImageView) findViewById(R.id.imageView5);
        tile6 = (ImageView) findViewById(R.id.imageView6);
        tile7 = (ImageView) findViewById(R.id.imageView7);
        tile8 = (ImageView) findViewById(R.id.imageView8);
        tile9 = (ImageView) findViewById(R.id.imageView9);
        tile10 = (ImageView) findViewById(R.id.imageView10);
        middleImage = (ImageView) findViewById(R.id.a_middle);
        cloudImage = (ImageView) findViewById(R.id.cloud1);
        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        star3 = (ImageView) findViewById(R.id.star3);

        // Text view
        scoreText = (TextView) findViewById(R.id.timer);
        timeText = (TextView) findViewById(R.id.time_left);

        // Show the large number image
        middleImage.setImageResource(R.drawable.big_4);

        // Set all the onClickListener
        next.setOnClickListener(this);
        repeat.setOnClickListener(this);
        randomTile1 = (ImageView) findViewById(R.id.imageView1);
        randomTile2 = (ImageView) findViewById(R.id.imageView2);
        randomTile3 = (ImageView) findViewById(R.id.imageView3);
        randomTile4 = (ImageView) findViewById(R.id.imageView4);
        randomTile5 = (ImageView) findViewById(R.id.imageView5);
        randomTile6 = (ImageView) findViewById(R.id.imageView6);
        randomTile7 = (ImageView) findViewById(R.id.imageView7);
        randomTile8 = (ImageView) findViewById(R.id.imageView8);
        randomTile9 = (ImageView) findViewById(R.id.imageView9);
        randomTile10 = (ImageView) findViewById(R.id.imageView10);
        randomTile1.setOnClickListener(this);
        randomTile2.setOnClickListener(this);
        randomTile3.setOnClickListener(this);
        randomTile4.setOnClickListener(this);
        randomTile5.setOnClickListener(this);
        randomTile6.setOnClickListener(this);
        randomTile7.setOnClickListener(this);
        randomTile8.setOnClickListener(this);
        randomTile9.setOnClickListener(this);
        randomTile10.setOnClickListener(this);

        //SoundPool
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // One stream at a time, so a new sound can cut off one that is still playing.
            this.soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        } else {
            this.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        // load returns an id at once while the sound loads in the background. These ids are later
        // passed to play.
        correctSoundId = soundPool.load(this, R.raw.correct, 1);
        wrongSoundId = soundPool.load(this, R.raw.wrong, 1);
        levelUpSoundId = soundPool.load(this, R.raw.levelup, 1);
        restartSoundId = soundPool.load(this, R.raw.restart, 1);

        //Display Metrics
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Both values are in pixels. width is the end value of the tile and cloud animations, so
        // it must be read before those start.
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        //Methods
        image_random();
        image_false();

        //Value Animation
        image_animate_value(tile1, -90, 5000);
        image_animate_value(tile2, -400, 4000);
        image_animate_value(tile3, -30, 6000);
        image_animate_value(tile4, -200, 4000);
        image_animate_value(tile5, -50, 5000);
        image_animate_value(tile6, -600, 6000);
        image_animate_value(tile7, -50, 4000);
        image_animate_value(tile8, -300, 5000);
        image_animate_value(tile9, -30, 6000);
        image_animate_value(tile10, -800, 4000);
        // The cloud slides horizontally from x = -1000 to the right screen edge over 30 s, then
        // restarts.
        cloud_anim(cloudImage, -1000, 30000);

        //Star Animation
        star_anim(star1);
        star_anim(star2);
        star_anim(star3);
        star_anim(next);
        star_anim(repeat);
    }

    @Override
    public void onClick(View v) {
        // A tile tap counts as right only when that tile's current index is 0; any positive index
        // is a miss. Every tile tap, right or wrong, also schedules both feedback marks to hide
        // one second later.
        switch (v.getId()) {
            // First Need to Check whether user choose the correct image or a wrong image
            case R.id.imageView1:
                if (randomIndex > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView2:
                if (randomIndex2 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView3:
                if (randomIndex3 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView4:
                if (randomIndex4 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView5:
                if (randomIndex5 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView6:
                if (randomIndex6 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView7:
                if (randomIndex7 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView8:
                if (randomIndex8 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView9:
                if (randomIndex9 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;
            case R.id.imageView10:
                if (randomIndex10 > 0) {
                    onclick_wrong();
                } else {
                    onclick_right();
                }
                image_click_invisible();
                break;

            //Second Check button is repeat or next
            case R.id.next:
                // Opens the next screen and finishes this one, so Back does not return to a
                // finished round.
                Intent next = new Intent(this, Number_Five_GameScreen.class);
                startActivity(next);
                finish();
                break;

            case R.id.repeat:
                // Starts a fresh copy of this screen and finishes the current one. Score, timers
                // and animations then begin again from onCreate.
                Intent intent = new Intent(this, Number_Four_GameScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("Exit me", true);
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Lowers the score by one with no floor, so it can go below zero. star() is not called here,
     * so stars already shown stay on. The wrong mark stays until image_click_invisible hides it.
     */
    public void onclick_wrong() {
        score--;
        // The play call runs on a pool thread instead of the UI thread.
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Full left and right volume, priority 0, no looping, normal playback rate.
                soundPool.play(wrongSoundId, 1, 1, 0, 0, 1);
            }
        });
        findViewById(R.id.wrong).setVisibility(View.VISIBLE);

    }

    /**
     * score is raised on the UI thread before star() reads it; the sound plays in the executor task.
     */
    public void onclick_right() {
        score++;
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                soundPool.play(correctSoundId, 1, 1, 0, 0, 1);

            }
        });
        findViewById(R.id.correct).setVisibility(View.VISIBLE);
        star();
    }

    /**
     * Only ever turns things on, never off, so a star stays after the score drops. For example,
     * score 6 shows star1 and star2. Reaching 8 wins the round: third star, next button, tiles no
     * longer clickable, and the level-up sound.
     */
    public void star() {
        if (score >= 4) {
            star1.setVisibility(View.VISIBLE);
        }

        if (score >= 6) {
            star2.setVisibility(View.VISIBLE);
        }

        if (score >= 8) {
            star3.setVisibility(View.VISIBLE);
            findViewById(R.id.next).setVisibility(View.VISIBLE);
            // Hidden here, but the round timer's onFinish still makes repeat visible when the
            // sixty seconds run out, even after a win.
            findViewById(R.id.repeat).setVisibility(View.INVISIBLE);
            randomTile1.setClickable(false);
            randomTile2.setClickable(false);
            randomTile3.setClickable(false);
            randomTile4.setClickable(false);
            randomTile5.setClickable(false);
            randomTile6.setClickable(false);
            randomTile7.setClickable(false);
            randomTile8.setClickable(false);
            randomTile9.setClickable(false);
            randomTile10.setClickable(false);
            ExecutorService executor = Executors.newCachedThreadPool();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    soundPool.play(levelUpSoundId, 1, 1, 0, 0, 1);
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        // Alert box on backbutton press
        AlertDialog.Builder alert = new AlertDialog.Builder(Number_Four_GameScreen.this);
        alert.setMessage("Are you sure you want to exit");
        alert.setCancelable(false);
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Finishing leads to onDestroy, which stops the timers, animators and
                        // sounds.
                        finish();
                    }
                }
        );
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert1 = alert.create();
        alert1.show();
    }

    public void image_random() {
        // Waits two seconds, picks new pictures, then restarts itself. Tiles therefore change
        // every two seconds until onDestroy cancels the timer.
        shuffleTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Hides the large image after the first two seconds; later passes repeat this with
                // no further effect.
                middleImage.setVisibility(View.INVISIBLE);
                //using random to randomly grab an image from the array
                randomIndex = random.nextInt(9);
                randomIndex2 = random.nextInt(9);
                randomIndex3 = random.nextInt(9);
                randomIndex4 = random.nextInt(9);
                randomIndex5 = random.nextInt(9);
                randomIndex6 = random.nextInt(9);
                randomIndex7 = random.nextInt(9);
                randomIndex8 = random.nextInt(9);
                randomIndex9 = random.nextInt(9);
                randomIndex10 = random.nextInt(9);


                //Set the randomly grabbed image to each tile
                randomTile1.setImageResource(images[randomIndex]);
                randomTile2.setImageResource(images[randomIndex2]);
                randomTile3.setImageResource(images[randomIndex3]);
                randomTile4.setImageResource(images[randomIndex4]);
                randomTile5.setImageResource(images[randomIndex5]);
                randomTile6.setImageResource(images[randomIndex6]);
                randomTile7.setImageResource(images[randomIndex7]);
                randomTile8.setImageResource(images[randomIndex8]);
                randomTile9.setImageResource(images[randomIndex9]);
                randomTile10.setImageResource(images[randomIndex10]);
                // Inside the anonymous timer this is the timer's own start(), which schedules the
                // next two-second pass.
                start();
            }
        }.start();

    }

    //Object Animation
    public void image_animate_object(ImageView img, float y_value, int y_duration) {
        ObjectAnimator animc_y;
        ObjectAnimator animc_r = ObjectAnimator.ofFloat(img, "rotation", 0f, 360f);
        animc_y = ObjectAnimator.ofFloat(img, "y", y_value, height);
        Log.i("TEST", "Layout width outside : " + width);
        animc_r.setDuration(1000);
        animc_y.setDuration(y_duration);
        AnimatorSet animc = new AnimatorSet();
        animc.play(animc_r).with(animc_y);
        animc.setInterpolator(new LinearInterpolator());
        animc_r.setRepeatCount(ValueAnimator.INFINITE);
        animc_y.setRepeatCount(ObjectAnimator.INFINITE);
        animc.start();
    }

    public void image_animate_value(final View view, int y_value, int y_duration) {
        // Counts from the given offset up to the screen width. In landscape the width is larger
        // than the height, so a tile moves past the bottom edge before it jumps back to its start.
        imageAnimator = ValueAnimator.ofInt(y_value, width);
        imageAnimator.setDuration(y_duration);
        imageAnimator.setInterpolator(new LinearInterpolator());
        imageAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        imageAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                // The same integer drives vertical translation in pixels and rotation in degrees,
                // so spin follows the fall. At value 360 the tile is 360 px down and has made one
                // full turn.
                view.setTranslationY(animatedValue);
                view.setRotation(animatedValue);
            }
        });
        // Kept in the list for onDestroy. The imageAnimator field is overwritten by the next call.
        animators.add(imageAnimator);
        imageAnimator.start();
    }

    public void star_anim(ImageView img) {
        // With a single value, the animator scales from the view's current scale down to 0.5.
        // Under the default restart mode each repeat snaps back, which gives a one-second pulse.
        scaleDownX = ObjectAnimator.ofFloat(img, "scaleX", 0.5f);
        scaleDownY = ObjectAnimator.ofFloat(img, "scaleY", 0.5f);
        scaleDownX.setDuration(1000);
        scaleDownY.setDuration(1000);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.play(scaleDownX).with(scaleDownY);
        scaleDown.setInterpolator(new LinearInterpolator());
        // Repeat counts go on the child animators, because AnimatorSet itself has no repeat count.
        scaleDownX.setRepeatCount(ValueAnimator.INFINITE);
        scaleDownY.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(scaleDown);
        scaleDown.start();
    }

    public void cloud_anim(ImageView img, int x_position, int x_dur) {
        cloudAnimator = ObjectAnimator.ofFloat(img, "x", x_position, width);
        cloudAnimator.setDuration(x_dur);
        cloudAnimator.setInterpolator(new LinearInterpolator());
        cloudAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(cloudAnimator);
        cloudAnimator.start();
    }

    public void image_click_invisible() {
        // A new, unstored one-second timer starts for each tap. With rapid taps, the first timer
        // to finish hides both marks.
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                findViewById(R.id.correct).setVisibility(View.INVISIBLE);
                findViewById(R.id.wrong).setVisibility(View.INVISIBLE);
            }
        }.start();
    }

    public void image_false() {
        // Ticks once a second for sixty seconds.
        roundTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The score label only changes on a tick, so it can lag a tap by up to one second.
                scoreText.setText(getString(R.string.app_score, score));
                // Subtracts one from the whole seconds left. For example, 30500 ms left gives 30 -
                // 1 = 29.
                timeText.setText("TIME LEFT= " + (millisUntilFinished / 1000 - 1));
            }

            @Override
            public void onFinish() {
                // Time is up. Tiles stop taking taps and the repeat button appears, whatever the
                // score.
                randomTile1.setClickable(false);
                randomTile2.setClickable(false);
                randomTile3.setClickable(false);
                randomTile4.setClickable(false);
                randomTile5.setClickable(false);
                randomTile6.setClickable(false);
                randomTile7.setClickable(false);
                randomTile8.setClickable(false);
                randomTile9.setClickable(false);
                randomTile10.setClickable(false);
                findViewById(R.id.repeat).setVisibility(View.VISIBLE);

                // A score of 8 or more keeps the last score text instead of the try-again message.
                if (score < 8) {
                    scoreText.setText(getString(R.string.try_end, score));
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
        // Cancelling the shuffle timer stops its self-restarting loop; cancelling the round timer
        // stops the label updates.
        shuffleTimer.cancel();
        roundTimer.cancel();
        for (Animator animation : animators) {
            // end() jumps each animator to its end value and stops it, including the infinitely
            // repeating ones.
            animation.end();
        }
        if (soundPool != null) {
            // Frees the loaded sounds. The field is set to null so the release is not done twice.
            soundPool.release();
            soundPool = null;
        }
        // The fields hold the last animators started by each helper; the loop above ends them all.
        if (imageAnimator != null) {
            imageAnimator.end();
            imageAnimator = null;
        }
        if (cloudAnimator != null) {
            cloudAnimator.end();
            cloudAnimator = null;
        }
        if (scaleDownX != null) {
            scaleDownX.end();
            scaleDownX = null;
        }
        if (scaleDownY != null) {
            scaleDownY.end();
            scaleDownY = null;
        }
        // Only requests a collection; the runtime decides whether one runs.
        Runtime.getRuntime().gc();
        System.gc();
    }
}
