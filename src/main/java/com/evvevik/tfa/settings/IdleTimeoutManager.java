/*
 * Keeps one-second countdown timers in a lazily created singleton, keyed by byte id, and forwards
 * each timer's ticks and finish to listeners registered under the same id. A caller first builds a
 * timer with createTimer, then starts it with startTimer; resetTimer cancels it, and
 * isTimerRunning reports a flag the timer keeps itself. Tick listeners can only be stored under
 * AUTH_SECOND_TIMER_ID, so only that timer's ticks reach a listener, while expiry listeners may be
 * added for any id. Every timer reads the same listener maps through the inner class's access to
 * the enclosing instance.
 */
package com.evvevik.tfa.settings;

import android.os.CountDownTimer;
import android.util.Log;

import com.evvevik.tfa.manager.TFATimeoutManager;

import java.util.concurrent.ConcurrentHashMap;

public final class IdleTimeoutManager
{
    /**
     * Fixed ids: setTickListener always stores under AUTH_SECOND_TIMER_ID, while
     * removeExpiryListener and restartIdleTimer always use AUTH_IDLE_COUNTDOWN_TIMER_ID.
     */
    public static final byte AUTH_SECOND_TIMER_ID         = 102;
    public static final byte AUTH_IDLE_COUNTDOWN_TIMER_ID = 103;
    
    private static IdleTimeoutManager instance = null;
    
    /**
     * At most one timer per id, because createTimer stops and replaces an older one under the same
     * key.
     */
    private ConcurrentHashMap<Byte, IdleCountdownTimer> timers       = null;
    private ConcurrentHashMap<Byte, TFATimeoutManager.TFATimeoutWarningListener> warningListeners = null;
    private ConcurrentHashMap<Byte, IdleTickListener> tickListeners = null;
    private ConcurrentHashMap<Byte, IdleExpiryListener> expiryListeners = null;
    
    private boolean          debugLogging = false;
    
    private IdleTimeoutManager()
    {
        timers = new ConcurrentHashMap<Byte, IdleCountdownTimer>();
        warningListeners = new ConcurrentHashMap<Byte, TFATimeoutManager.TFATimeoutWarningListener>();
        tickListeners = new ConcurrentHashMap<Byte, IdleTickListener>();
        expiryListeners = new ConcurrentHashMap<Byte, IdleExpiryListener>();
    }
    
    /**
     * Created on first call; later calls return the same instance, so all screens share these
     * timers and listeners.
     */
    public final static IdleTimeoutManager getInstance()
    {
        if( instance == null )
        {
            instance = new IdleTimeoutManager();
        }
        
        return instance;
    }
    
    public final void setTickListener(IdleTickListener listener)
    {
        // Replaces any earlier tick listener; the key is fixed, so only one tick listener is held
        // at a time.
        tickListeners.put(AUTH_SECOND_TIMER_ID, listener);
    }
    
    public final void removeTickListener()
    {
        tickListeners.remove(AUTH_SECOND_TIMER_ID);
    }
    
    /**
     * Replaces any listener already stored for this id.
     */
    public final void addExpiryListener(byte timerId, IdleExpiryListener listener)
    {
        expiryListeners.put(timerId, listener);
    }
    
    /**
     * Removes only the AUTH_IDLE_COUNTDOWN_TIMER_ID entry; a listener under AUTH_SECOND_TIMER_ID
     * stays registered.
     */
    public final void removeExpiryListener()
    {
        expiryListeners.remove(AUTH_IDLE_COUNTDOWN_TIMER_ID);
    }
    
    public final void createTimer(byte timerId, long millisInFuture)
    {
        if( debugLogging )
        {
            Log.e("IdleTimeoutManager", "initSecondTimer: " + timerId + ", -1, " + millisInFuture);
        }
        
        // The new timer is not started, so startTimer must follow. Any old timer under the id is
        // cancelled first, so it cannot deliver ticks or onFinish after being replaced.
        IdleCountdownTimer newTimer = new IdleCountdownTimer(timerId, millisInFuture);
        
        if( timers.containsKey(timerId) )
        {
            timers.get(timerId).stopCounting();
        }
        
        timers.put(timerId, newTimer);
    }
    
    /**
     * Unknown ids are ignored, so calling this before createTimer does nothing.
     */
    public final void startTimer(byte timerId)
    {
        if( timers.containsKey(timerId) )
        {
            if( debugLogging )
            {
                Log.e("IdleTimeoutManager", "startTimer: " + timerId);
            }
            timers.get(timerId).startCounting();
        }
    }
    
    /**
     * Cancels the timer and clears its running flag; the timer stays in the map, so startTimer can
     * run it again from its full duration.
     */
    public final void resetTimer(byte timerId)
    {
        if( timers.containsKey(timerId) )
        {
            if( debugLogging )
            {
                Log.e("IdleTimeoutManager", "resetTimer: " + timerId);
            }
            timers.get(timerId).stopCounting();
        }
    }
    
    public final void restartIdleTimer()
    {
        if( timers.containsKey(AUTH_IDLE_COUNTDOWN_TIMER_ID) )
        {
            if( debugLogging )
            {
                Log.e("IdleTimeoutManager", "resetTimer: " + AUTH_IDLE_COUNTDOWN_TIMER_ID);
            }
            // Cancelling and then starting makes the countdown begin again from its full duration;
            // without a stored idle timer nothing happens.
            timers.get(AUTH_IDLE_COUNTDOWN_TIMER_ID).stopCounting();
            startTimer(AUTH_IDLE_COUNTDOWN_TIMER_ID);
        }
    }
    
    public final boolean isTimerRunning(byte timerId)
    {
        // An id with no timer reads as not running.
        return timers.containsKey(timerId)? timers.get(timerId).isRunning() : false;
    }
    
    public interface IdleTickListener
    {
        public abstract void onTick(byte timerId, long timeLeftInSeconds);
   
    }
    
    public interface IdleExpiryListener
    {
        public abstract void onExpire(byte timerId);
    }
    
    private final class IdleCountdownTimer extends CountDownTimer
    {
        private final long intervalMillis;
        private final long durationMillis;
        private final long warningThreshold;
        private final byte timerId;
        
        /**
         * Set by startCounting, cleared by stopCounting and onFinish; CountDownTimer has no
         * running query of its own.
         */
        private boolean running = false;
        private long lastTick   = 0;
        
        public IdleCountdownTimer(byte timerId, long durationMillis)
        {
            // Ticks every 1,000 ms until durationMillis runs out; a 60,000 ms timer ticks about
            // once a second before onFinish.
            super(durationMillis, 1 * 1000);
            
            this.timerId = timerId;
            this.warningThreshold = -1;
            this.durationMillis = durationMillis;
            this.intervalMillis = 1 * 1000;
        }
        
        @Override
        public final void onTick(long millisUntilFinished)
        {
            lastTick = millisUntilFinished;
            
            // Whole seconds left by integer division, e.g. 29,950 ms gives 29.
            long ticks = millisUntilFinished / 1000;
            
            if( debugLogging )
            {
                Log.e("IdleTimeoutManager", "Timer(" + timerId + "): onTick - " + (ticks));
            }
            
            // Only the listener stored under this timer's own id is told.
            if( tickListeners.containsKey(timerId) )
            {
                tickListeners.get(timerId).onTick(timerId, ticks);
            }
            
            if( millisUntilFinished <= warningThreshold )
            {
                if( debugLogging )
                {
                    Log.e("IdleTimeoutManager", "Timer(" + timerId + "): Warning(" + warningThreshold + ") - " + (ticks));
                }
                
                if( warningListeners.containsKey(timerId) )
                {
                    warningListeners.get(timerId);
                }
            }
        }
        
        @Override
        public final void onFinish()
        {
            if( debugLogging )
            {
                Log.e("IdleTimeoutManager", "Timer(" + timerId + "): finished");
            }
            
            // Cleared before notifying, so an expiry listener that calls isTimerRunning already
            // sees false.
            running = false;
            
            if( expiryListeners.containsKey(timerId) )
            {
                expiryListeners.get(timerId).onExpire(timerId);
            }
        }
        
        public final void startCounting()
        {
            super.start();
            
            running = true;
        }
        
        public final void stopCounting()
        {
            super.cancel();
            
            running = false;
        }
        
        public final boolean isRunning()
        {
            return running;
        }
    }
}
