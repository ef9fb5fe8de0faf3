// Stand-in for the Baidu Map SDK's BikingRoutePlanOption.
package com.baidu.mapapi.search.route;

/**
 * Keeps only the start and end nodes; ridingType is ignored here, while the real option sends the
 * riding type with the route search.
 */
public class BikingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public BikingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public BikingRoutePlanOption ridingType(int ridingType) {
        return this;
    }
}
