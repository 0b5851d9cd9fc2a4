/*
 * Holds a prize name and the start and end angles, in degrees, that bound where a spin for this
 * prize ends.
 */
package cn.bellaro.cysh.activity;

class Award {
    public String name;
    public double sdeg;
    public double edeg;

    public Award(String name, double sdeg, double edeg) {
        this.name = name;
        this.sdeg = sdeg;
        this.edeg = edeg;
    }

    @Override
    public String toString() {
        return "Award{" +
                "name='" + name + '\'' +
                ", sdeg=" + sdeg +
                ", edeg=" + edeg +
                '}';
    }
}
