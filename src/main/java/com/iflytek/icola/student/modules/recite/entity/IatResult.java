package com.iflytek.icola.student.modules.recite.entity;

import java.util.List;

/**
 * A dictation ("ist") result as the platform sends it in JSON: cn.st.rt[].ws[].cw[].w, the
 * recognised words in order.
 */
public class IatResult {
    private CnBean cn;

    public CnBean getCn() {
        return cn;
    }

    public static class CnBean {
        private StBean st;

        public StBean getSt() {
            return st;
        }

        public static class StBean {
            private List<RtBean> rt;

            public List<RtBean> getRt() {
                return rt;
            }

            public static class RtBean {
                private List<WsBean> ws;

                public List<WsBean> getWs() {
                    return ws;
                }

                public static class WsBean {
                    private List<CwBean> cw;

                    public List<CwBean> getCw() {
                        return cw;
                    }

                    public static class CwBean {
                        private String w;

                        public String getW() {
                            return w;
                        }
                    }
                }
            }
        }
    }
}
