/*
 * Counts upward on an AsyncTask: the worker thread steps a number from timeStart toward timeEnd,
 * pausing timeStep milliseconds between steps, and each value reaches the UI thread as text with
 * the unit appended. The listener gets start before the first value and end once counting stops,
 * whether it finished or was cancelled. Settings are copied in by setMyHandler, which must run
 * before startTimeCount.
 */
package com.example.xuedong741.gufengstart.gutils.timecount;

import android.os.AsyncTask;

public class MyTimeCount implements MyTimeInterface  {
    private int timeStep;
    private int timeCount;
    private int timeStart;
    private int timeEnd;
    private String timeUnti;
    private MyTimeDataInterface onDataChanged;
    /**
     * Shared between the UI thread and the worker; clearing it stops the loop and silences further
     * callbacks.
     */
    private boolean running = false;
    private int currentNum;
    protected MyTimeCount() {}

    @Override
    public void startTimeCount() {
        running = true;
        task = new AsyncTask<Void,Void,Void>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                onDataChanged.start();
                currentNum = timeStart;
            }

            @Override
            protected Void doInBackground(Void... params) {
                // With start 0, end 100 and count 1, the values 0 to 99 are reported; 100 is never
                // shown. If timeCount is 0 or less, only a cleared running flag ends the loop.
                while(running && currentNum< timeEnd) {
                    publishProgress();
                    try {
                        Thread.sleep(timeStep);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    currentNum+=timeCount;
                }
                return null;

            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
                // The UI thread reads currentNum when this runs rather than a captured copy, and
                // skips the update once the count has been cancelled.
                if(running)
                onDataChanged.change(currentNum + timeUnti);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if(running)
                onDataChanged.end();
                running = false;
            }
        };
        task.execute();
    }


    @Override
    public void cancelTimeCount() {
        if(running) {
            // A cancelled AsyncTask skips onPostExecute, so end is sent here; cancel(true) also
            // interrupts the worker's sleep.
            task.cancel(true);
            onDataChanged.end();
        }
        running = false;
    }

    protected AsyncTask<Void,Void,Void> task;

    @Override
    public void setMyHandler(MyTimeHandler mtc,MyTimeDataInterface myTimeDataInterface) {
        this.onDataChanged = myTimeDataInterface;
        this.timeStart = MyTimeHandler.timeStart;
        this.timeEnd = MyTimeHandler.timeEnd;
        this.timeStep = MyTimeHandler.timeStep;
        this.timeCount = MyTimeHandler.timeCount;
        this.timeUnti = MyTimeHandler.timeUnti;
    }
}
