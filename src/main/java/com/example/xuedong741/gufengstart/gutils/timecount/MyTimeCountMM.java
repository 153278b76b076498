/*
 * Counts downward on an AsyncTask, the mirror of the upward counter: each step subtracts
 * timeCount, and the loop runs while the value stays above timeEnd. With start 10, end 0 and count
 * 1, the listener receives 10 down to 1 followed by end. Configuration arrives through
 * setMyHandler before startTimeCount, and the listener gets start, then each value with the unit
 * appended, then end.
 */
package com.example.xuedong741.gufengstart.gutils.timecount;

import android.os.AsyncTask;

import com.example.xuedong741.gufengstart.gutils.MyLog;

public class MyTimeCountMM implements MyTimeInterface {


    private int timeStep;
    private int timeCount;
    private int timeStart;
    private int timeEnd;
    private String timeUnti;
    private MyTimeDataInterface dataInterface;
    private int currentNum;
    private boolean running = false;

    protected MyTimeCountMM() {

    }

    @Override
    public void startTimeCount() {
        running = true;
        task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dataInterface.start();
                currentNum = timeStart;
            }

            @Override
            protected Void doInBackground(Void... params) {
                MyLog.e("doInBackground:timeStep"+timeStep+" timeCount:"+timeCount+" timeEnd:"+timeEnd+" timeStart:"+timeStart);
                // With the shared default start 0 and end 100 the condition fails at once, so only
                // start and end reach the listener.
                while (running && currentNum > timeEnd) {
                    publishProgress();
                    try {
                        Thread.sleep(timeStep);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    currentNum -= timeCount;
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
                if (running) {
                    dataInterface.change(currentNum + timeUnti);
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (running)
                    dataInterface.end();
                running = false;
            }
        };
        task.execute();

    }

    @Override
    public void cancelTimeCount() {
        if (running) {
            // cancel(false) does not interrupt the sleep, so the worker may run up to one more
            // timeStep before it sees running cleared.
            task.cancel(false);
            dataInterface.end();
            // Cleared only after end has been sent, and only while running, so a second cancel
            // sends nothing.
            running = false;
        }
    }

    @Override
    public void setMyHandler(MyTimeHandler mtb,MyTimeDataInterface timeDataInterface) {
        // Copies the handler's static settings, so builder changes made afterwards do not reach
        // this counter.
        this.dataInterface = timeDataInterface;
        this.timeStart = MyTimeHandler.timeStart;
        this.timeEnd = MyTimeHandler.timeEnd;
        this.timeStep = MyTimeHandler.timeStep;
        this.timeCount = MyTimeHandler.timeCount;
        this.timeUnti = MyTimeHandler.timeUnti;
    }

    protected AsyncTask<Void, Void, Void> task;

}
