/*
 * Receives a counter's lifecycle: start, each formatted value, then end.
 */
package com.example.xuedong741.gufengstart.gutils.timecount;

public interface MyTimeDataInterface {
    void  change(String ms);
    void  start();
    void  end();
}
