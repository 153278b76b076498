/*
 * Control for a counter: configure via setMyHandler, then start, optionally cancel.
 */
package com.example.xuedong741.gufengstart.gutils.timecount;

public interface MyTimeInterface {
    void startTimeCount();
    void cancelTimeCount();
    void setMyHandler(MyTimeHandler mtb,MyTimeDataInterface myTimeDataInterface);
}
