/*
 * Holds the service numbers for patrol requests: history tasks, geometry and equipment queries,
 * record status checks, plan records, patrol and graphics queries, messages and progress updates.
 */
package com.jalnorex.zpubuipatrol.define;

public class PatrolServiceNo {

    public static final String getHisPatrolTask = "10401002";

    public static final String QueryPatGeoInfo = "10401003";

    public static final String QueryPatEqmInfo = "10401004";

    public static final String CheckPatRecSt = "10401007";

    public static final String QueryPatplanrec = "10401009";

    public static final String QueryPatplanrecZQ = "10401010";

    public static final String QueryPatrol = "10401011";

    public static final String QueryPatrolGra = "10401012";

    public static final String QueryByQuery = "10401013";

    public static final String PatMessage = "10401008";

    /**
     * Uses the 50100 prefix of EventServiceNo and follows its 50100003, so new numbers in either
     * class must not clash.
     */
    public static final String UpdatePatPlansPst = "50100004";

}
