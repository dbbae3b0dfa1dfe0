// Stand-in for the key-frame animation engine's AnimEntity: the Gson model of an animation file
// {"anim":{"duration","name","viewport","elements":[{"name","parent","position","alpha",
// "rotation","path","scale"}]}}, each key frame being {"time","value"} (path adds "control").
package com.eflake.keyanimengine.bean;

import java.util.List;

public class AnimEntity {
    private AnimBean anim;

    public AnimBean getAnim() {
        return anim;
    }

    public static class AnimBean {
        private int duration;
        private String name;
        private String viewport;
        private List<ElementsBean> elements;

        public int getDuration() {
            return duration;
        }

        public String getName() {
            return name;
        }

        public String getViewport() {
            return viewport;
        }

        public List<ElementsBean> getElements() {
            return elements;
        }

        public static class ElementsBean {
            private String name;
            private String parent;
            private List<PositionBean> position;
            private List<AlphaBean> alpha;
            private List<RotationBean> rotation;
            private List<PathBean> path;
            private List<ScaleBean> scale;

            public String getName() {
                return name;
            }

            public String getParent() {
                return parent;
            }

            public List<PositionBean> getPosition() {
                return position;
            }

            public List<AlphaBean> getAlpha() {
                return alpha;
            }

            public List<RotationBean> getRotation() {
                return rotation;
            }

            public List<PathBean> getPath() {
                return path;
            }

            public List<ScaleBean> getScale() {
                return scale;
            }

            /** One key frame: a time (ms) and its value. */
            public static class KeyBean {
                private int time;
                private String value;

                public int getTime() {
                    return time;
                }

                public String getValue() {
                    return value;
                }
            }

            public static class PositionBean extends KeyBean {
            }

            public static class AlphaBean extends KeyBean {
            }

            public static class RotationBean extends KeyBean {
            }

            public static class ScaleBean extends KeyBean {
            }

            public static class PathBean extends KeyBean {
                private String control;

                public String getControl() {
                    return control;
                }
            }
        }
    }
}
