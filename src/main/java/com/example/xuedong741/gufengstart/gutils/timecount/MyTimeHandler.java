/*
 * Builds a counter, choosing the upward or downward kind, and stores its settings in static fields
 * that the counter copies when create is called.
 */
package com.example.xuedong741.gufengstart.gutils.timecount;

/**
 * description:计时器工厂
 */
public class MyTimeHandler {
    protected static boolean tag = false;
    /**
     * Settings live in static fields, so values set through one builder persist as defaults for
     * every later builder in the process.
     */
    protected static int timeStep = 100;
    protected static int timeCount = 1;
    protected static int timeStart = 0;
    protected static int timeEnd = 100;
    protected static String timeUnti = "s";
    protected static MyTimeInterface mtc;
    protected static MyTimeHandler myTimeHandler;
    protected static MyTimeDataInterface onDataChanged;
    private MyTimeHandler() {
    }

    public static class MyTimeBuilder {

        public MyTimeBuilder(boolean countUp) {
            if (countUp) {
                mtc = new MyTimeCount();
            }else{
                mtc = new MyTimeCountMM();
            }
            myTimeHandler = new MyTimeHandler();
        }

        public MyTimeBuilder setTimeStep(int timeStep){
            // Writes the static field through the instance reference; the instance itself holds no
            // state.
            myTimeHandler.timeStep = timeStep;
            return this;
        }
        public MyTimeBuilder setTimeCount(int timeCount){
            myTimeHandler.timeCount = timeCount;
            return this;
        }

        public MyTimeBuilder setTimeStart(int timeStart){
            myTimeHandler.timeStart = timeStart;
            return this;

        }
        public MyTimeBuilder setTimeEnd(int timeEnd){
            myTimeHandler.timeEnd = timeEnd;
            return this;
        }
        public MyTimeBuilder setTimeUnti(String timeUnti){
            myTimeHandler.timeUnti = timeUnti;
            return this;

        }

        /**
         * Hands the current settings and listener to the counter and returns it unstarted; call
         * startTimeCount on the result.
         */
        public MyTimeInterface create(MyTimeDataInterface myTimeDataInterface) {
            mtc.setMyHandler(myTimeHandler,myTimeDataInterface);
            return mtc;
        }
    }
}
