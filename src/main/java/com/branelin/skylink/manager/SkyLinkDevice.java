/*
 * Mirrors one hub device record, as shown by the sample in the class comment. It holds top-level
 * settings, a desired block carrying a control command and a reported block carrying live state,
 * each as a nested bean type. DeviceManager keeps these objects, finds them by hub_id, rewrites
 * type when splitting a two-door device and clones them for the second door. The clone shares its
 * desired, reported and list objects with the source, while each copy keeps its own strings and
 * flags. updateReported folds a later record's reported block into this one, replacing sub-blocks
 * whole rather than field by field.
 */
package com.branelin.skylink.manager;

import java.io.Serializable;
import java.util.List;

/**
 * Cloneable lets the inherited Object.clone run without throwing CloneNotSupportedException.
 * Serializable, also declared on every nested bean, lets Java serialization write the whole nested
 * graph.
 */
public class SkyLinkDevice implements Cloneable, Serializable {

    /**
     * online : true
     * timezone : +08:00
     * timezone_id : Asia/Shanghai
     * hub_type : GDO
     * hub_name : 设备别名(new1)
     * location : 楼1
     * type : GDO
     * pntf  : [{"fr_time":"01:01:01","to_time":"22:00:22"},{"fr_time":"23:23:23","to_time":"00:00:23"}]
     * pn_block : 0000000x
     * effect_fr : string
     * effect_to : string
     * firstdoor_name : copy
     * seconddoor_name : null
     * resetgs : true
     * desired : {"timestamp":1520514602156,"mdev":{"ctrlgdo":{"cmd":1,"ts":"154888120"}}}
     * timestamp : 1520514602099
     * reported : {"link":{"online":true},"mdev":{"door":1,"rssi":-59,"fw":{"type":"GDO","ver":"3.3"},"light":1,"firstdoor":{"door":1,"position":"main","autoclose_en":1,"autoclose_tick":5,"GS":10,"visable":1},"seconddoor":{"door":1,"position":"second","autoclose_en":1,"autoclose_tick":5,"GS":10,"visable":1},"smoke_alarm":11,"smoke_en":1},"sdev":{"appliance":[],"sensor":[]}}
     */

    private String hub_id;
    /**
     * Top-level online flag, distinct from reported.link.online. Besides setOnline, only
     * updateReported changes it, by copying the incoming link value.
     */
    private boolean online;
    private String timezone;
    private String timezone_id;
    private String hub_type;
    private String hub_name;
    private String location;
    /**
     * DeviceManager compares this with "GDO", "NOVA_A" and "NOVA_B" and overwrites it on devices
     * whose type starts with NOVA. Once added to the manager, a NOVA entry therefore names one
     * door half, not the type it arrived with.
     */
    private String type;
    private String pn_block;
    private String effect_fr;
    private String effect_to;
    /**
     * DeviceManager tests both door names for emptiness. A non-empty name produces an entry for
     * that door, and removing a door entry sets its name to an empty string.
     */
    private String firstdoor_name;
    private String seconddoor_name;
    private boolean resetgs;
    /**
     * updateReported never touches this block; it changes only through setDesired.
     */
    private DesiredBean desired;
    /**
     * The top-level timestamp is a String, while DesiredBean.timestamp is a long.
     */
    private String timestamp;
    /**
     * Shared by reference between a device and its clone. A change to its mdev through one entry,
     * such as a new light value, shows through the other.
     */
    private ReportedBean reported;
    /**
     * Both lists are shared with clones, so adding to one through either entry changes what both
     * see.
     */
    private List<PntfBean> pntf;
    private List<GrantToBean> grant_to;

    /**
     * Merges only the reported block, and only when both sides have one. With a null argument, or
     * a null reported on either side, nothing changes, not even online. Each non-null mdev or sdev
     * replaces the existing one whole, so the old values are not kept for fields the incoming bean
     * lacks. Example: an incoming reported with link {online:false} and no mdev sets online to
     * false and keeps the current mdev and sdev.
     */
    public void updateReported(SkyLinkDevice data) {
        if (data == null) {
            return;
        }
        if (reported != null && data.reported != null) {
            if (data.reported.mdev != null) {
                reported.mdev = data.reported.mdev;
            }
            if (data.reported.sdev != null){
                reported.sdev = data.reported.sdev;
            }
            if (data.reported.link != null) {
                // The mdev and sdev replacements go into the reported object that a clone shares,
                // so the clone sees them too. online is this object's own field, so each entry
                // must be updated separately.
                online = data.reported.link.online;
            }
        }
    }

    /**
     * hub_id is the key DeviceManager matches on. A split two-door device has two entries with the
     * same hub_id.
     */
    public String getHub_id() {
        return hub_id;
    }

    public void setHub_id(String hub_id) {
        this.hub_id = hub_id;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getTimezone_id() {
        return timezone_id;
    }

    public void setTimezone_id(String timezone_id) {
        this.timezone_id = timezone_id;
    }

    public String getHub_type() {
        return hub_type;
    }

    public void setHub_type(String hub_type) {
        this.hub_type = hub_type;
    }

    public String getHub_name() {
        return hub_name;
    }

    public void setHub_name(String hub_name) {
        this.hub_name = hub_name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPn_block() {
        return pn_block;
    }

    public void setPn_block(String pn_block) {
        this.pn_block = pn_block;
    }

    public String getEffect_fr() {
        return effect_fr;
    }

    public void setEffect_fr(String effect_fr) {
        this.effect_fr = effect_fr;
    }

    public String getEffect_to() {
        return effect_to;
    }

    public void setEffect_to(String effect_to) {
        this.effect_to = effect_to;
    }

    public String getFirstdoor_name() {
        return firstdoor_name;
    }

    public void setFirstdoor_name(String firstdoor_name) {
        this.firstdoor_name = firstdoor_name;
    }

    public String getSeconddoor_name() {
        return seconddoor_name;
    }

    public void setSeconddoor_name(String seconddoor_name) {
        this.seconddoor_name = seconddoor_name;
    }

    public void setresetgs(boolean resetgs) {
        this.resetgs = resetgs;
    }

    public boolean isresetgs() {
        return resetgs;
    }

    public DesiredBean getDesired() {
        return desired;
    }

    public void setDesired(DesiredBean desired) {
        this.desired = desired;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the live object, which may be shared with a clone. DeviceManager.updateXDevice
     * writes the light value through it.
     */
    public ReportedBean getReported() {
        return reported;
    }

    public void setReported(ReportedBean reported) {
        this.reported = reported;
    }

    public List<PntfBean> getPntf() {
        return pntf;
    }

    public void setPntf(List<PntfBean> pntf) {
        this.pntf = pntf;
    }

    public List<GrantToBean> getGrant_to() {
        return grant_to;
    }

    public void setGrant_to(List<GrantToBean> grant_to) {
        this.grant_to = grant_to;
    }

    /**
     * 浅拷贝，供同一设备拆分为多个门使用
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * A grant entry with public fields read and written directly. Its effect_fr and effect_to
     * belong to the grant and are separate from the device-level fields of the same names.
     */
    public static class GrantToBean implements Cloneable, Serializable {
        public String acc_no;
        public String username;
        public String effect_fr;
        public String effect_to;
    }

    /**
     * One time window from the pntf list, held as plain strings in the HH:mm:ss form the sample
     * shows. The sample's second window ends at an earlier clock time than it starts (23:23:23 to
     * 00:00:23). Nothing here parses or checks the values.
     */
    public static class PntfBean implements Cloneable, Serializable {
        /**
         * fr_time : 01:01:01
         * to_time : 22:00:22
         */
        private String fr_time;
        private String to_time;

        public String getFr_time() {
            return fr_time;
        }

        public void setFr_time(String fr_time) {
            this.fr_time = fr_time;
        }

        public String getTo_time() {
            return to_time;
        }

        public void setTo_time(String to_time) {
            this.to_time = to_time;
        }
    }

    public static class DesiredBean implements Cloneable, Serializable {
        /**
         * timestamp : 1520514602156
         * mdev : {"ctrlgdo":{"cmd":1,"ts":"154888120"}}
         */

        private long timestamp;
        /**
         * Holds the ctrlgdo command. DeviceManager.updateXDevice reads a command through a
         * getDesired().getMdev().getCtrlgdo().getCmd() chain of the same shape on its incoming
         * ContralBean.
         */
        private MdevBean mdev;

        public MdevBean getMdev() {
            return mdev;
        }

        public void setMdev(MdevBean mdev) {
            this.mdev = mdev;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * The desired-side mdev carries only the ctrlgdo command, unlike the reported-side
         * MdevBeanX, which carries live state.
         */
        public static class MdevBean implements Cloneable, Serializable {
            /**
             * ctrlgdo : {"cmd":1,"ts":"154888120"}
             */

            private CtrlgdoBean ctrlgdo;

            public CtrlgdoBean getCtrlgdo() {
                return ctrlgdo;
            }

            public void setCtrlgdo(CtrlgdoBean ctrlgdo) {
                this.ctrlgdo = ctrlgdo;
            }

            public static class CtrlgdoBean implements Cloneable, Serializable {
                /**
                 * cmd : 1
                 * ts : 154888120
                 */

                private int cmd;
                private String ts;

                /**
                 * position does not appear in the sample payload. ts is a String even though the
                 * sample gives it as digits.
                 */
                private String position;

                public int getCmd() {
                    return cmd;
                }

                public void setCmd(int cmd) {
                    this.cmd = cmd;
                }

                public String getTs() {
                    return ts;
                }

                public void setTs(String ts) {
                    this.ts = ts;
                }

                public String getPosition() {
                    return position;
                }

                public void setPosition(String position) {
                    this.position = position;
                }
            }
        }
    }

    /**
     * link is a public field while mdev and sdev use accessors. updateReported reads all three
     * fields directly.
     */
    public static class ReportedBean implements Cloneable, Serializable {
        /**
         * link : {"online":true}
         * mdev : {"door":1,"rssi":-59,"fw":{"type":"GDO","ver":"3.3"},"light":1,"firstdoor":{"door":1,"position":"main","autoclose_en":1,"autoclose_tick":5,"GS":10,"visable":1},"seconddoor":{"door":1,"position":"main","autoclose_en":1,"autoclose_tick":5,"GS":10,"visable":1},"smoke_alarm":11,"smoke_en":1}
         * sdev : {"appliance":[],"sensor":[]}
         */

        public LinkBean link;
        private MdevBeanX mdev;
        private SdevBean sdev;

        public MdevBeanX getMdev() {
            return mdev;
        }

        public void setMdev(MdevBeanX mdev) {
            this.mdev = mdev;
        }

        public SdevBean getSdev() {
            return sdev;
        }

        public void setSdev(SdevBean sdev) {
            this.sdev = sdev;
        }

        /**
         * online here is package-private with no accessor. updateReported reads it directly to set
         * the device-level flag.
         */
        public static class LinkBean implements Cloneable, Serializable {
            /**
             * online : true
             */

            boolean online;
        }

        /**
         * Live state of the hub itself. Autoclose settings appear both here and in each door bean,
         * and nothing in this class keeps them in step.
         */
        public static class MdevBeanX implements Cloneable, Serializable {
            /**
             * door : 1
             * rssi : -59
             * fw : {"type":"GDO","ver":"3.3"}
             * light : 1
             * firstdoor : {"door":1,"position":"main","autoclose_en":1,"autoclose_tick":5,"GS":10,"visable":1}
             * seconddoor : {"door":1,"position":"main","autoclose_en":1,"autoclose_tick":5,"GS":10,"visable":1}
             * smoke_alarm : 11
             * smoke_en : 1
             */

            private int door;
            private int rssi;
            private FwBean fw;
            /**
             * Besides what the device reports, DeviceManager.updateXDevice writes the command
             * value 3 or 4 here for GDO entries.
             */
            private int light;
            /**
             * ssid does not appear in the sample payload.
             */
            private String ssid;
            private FirstdoorBean firstdoor;
            private SeconddoorBean seconddoor;
            public int smoke_alarm;
            public int smoke_en;

            private int autoclose_en;
            private int autoclose_tick;

            public int getAutoclose_en() {
                return autoclose_en;
            }

            public void setAutoclose_en(int autoclose_en) {
                this.autoclose_en = autoclose_en;
            }

            public int getAutoclose_tick() {
                return autoclose_tick;
            }

            public void setAutoclose_tick(int autoclose_tick) {
                this.autoclose_tick = autoclose_tick;
            }

            public int getDoor() {
                return door;
            }

            public void setDoor(int door) {
                this.door = door;
            }

            public int getRssi() {
                return rssi;
            }

            public void setRssi(int rssi) {
                this.rssi = rssi;
            }

            public FwBean getFw() {
                return fw;
            }

            public void setFw(FwBean fw) {
                this.fw = fw;
            }

            public int getLight() {
                return light;
            }

            public void setLight(int light) {
                this.light = light;
            }

            public String getSsid() {
                return ssid;
            }

            public void setSsid(String ssid) {
                this.ssid = ssid;
            }

            public FirstdoorBean getFirstdoor() {
                return firstdoor;
            }

            public void setFirstdoor(FirstdoorBean firstdoor) {
                this.firstdoor = firstdoor;
            }

            public SeconddoorBean getSeconddoor() {
                return seconddoor;
            }

            public void setSeconddoor(SeconddoorBean seconddoor) {
                this.seconddoor = seconddoor;
            }

            public static class FwBean implements Cloneable, Serializable {
                /**
                 * type : GDO
                 * ver : 3.3
                 */
                private String type;
                private String ver;

                /**
                 * ver_nv and ver_wf are public fields with no accessors, unlike type and ver.
                 * toString prints all four.
                 */
                public String ver_nv;
                public String ver_wf;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getVer() {
                    return ver;
                }

                public void setVer(String ver) {
                    this.ver = ver;
                }

                @Override
                public String toString() {
                    return "FwBean{" +
                            "type='" + type + '\'' +
                            ", ver='" + ver + '\'' +
                            ", ver_nv='" + ver_nv + '\'' +
                            ", ver_wf='" + ver_wf + '\'' +
                            '}';
                }
            }

            /**
             * FirstdoorBean and SeconddoorBean have identical fields but are separate types. Code
             * that handles either door has to be written for both.
             */
            public static class FirstdoorBean implements Cloneable, Serializable {
                /**
                 * door : 1
                 * position : main
                 * autoclose_en : 1
                 * autoclose_tick : 5
                 * GS : 10
                 * visable : 1
                 */
                private int door;
                private String position;
                private int autoclose_en;
                private int autoclose_tick;
                private int GS;
                private int visable;

                public String getPosition() {
                    return position;
                }

                public void setPosition(String position) {
                    this.position = position;
                }

                public int getAutoclose_en() {
                    return autoclose_en;
                }

                public void setAutoclose_en(int autoclose_en) {
                    this.autoclose_en = autoclose_en;
                }

                public int getAutoclose_tick() {
                    return autoclose_tick;
                }

                public void setAutoclose_tick(int autoclose_tick) {
                    this.autoclose_tick = autoclose_tick;
                }

                public int getDoor() {
                    return door;
                }

                public void setDoor(int door) {
                    this.door = door;
                }

                public int getVisable() {
                    return visable;
                }

                public void setVisable(int visable) {
                    this.visable = visable;
                }

                public int getGS() {
                    return GS;
                }

                public void setGS(int GS) {
                    this.GS = GS;
                }
            }

            public static class SeconddoorBean implements Cloneable, Serializable {
                /**
                 * door : 1
                 * position : main
                 * autoclose_en : 1
                 * autoclose_tick : 5
                 * GS : 10
                 * visable : 1
                 */
                private int door;
                private String position;
                private int autoclose_en;
                private int autoclose_tick;
                private int GS;
                private int visable;

                public String getPosition() {
                    return position;
                }

                public void setPosition(String position) {
                    this.position = position;
                }

                public int getAutoclose_en() {
                    return autoclose_en;
                }

                public void setAutoclose_en(int autoclose_en) {
                    this.autoclose_en = autoclose_en;
                }

                public int getAutoclose_tick() {
                    return autoclose_tick;
                }

                public void setAutoclose_tick(int autoclose_tick) {
                    this.autoclose_tick = autoclose_tick;
                }

                public int getDoor() {
                    return door;
                }

                public void setDoor(int door) {
                    this.door = door;
                }

                public int getVisable() {
                    return visable;
                }

                public void setVisable(int visable) {
                    this.visable = visable;
                }

                public int getGS() {
                    return GS;
                }

                public void setGS(int GS) {
                    this.GS = GS;
                }
            }
        }

        /**
         * Element types are left open as List<?>, so callers can read items only as Object. The
         * sample shows both lists empty.
         */
        public static class SdevBean implements Cloneable, Serializable {
            private List<?> appliance;
            private List<?> sensor;

            public List<?> getAppliance() {
                return appliance;
            }

            public void setAppliance(List<?> appliance) {
                this.appliance = appliance;
            }

            public List<?> getSensor() {
                return sensor;
            }

            public void setSensor(List<?> sensor) {
                this.sensor = sensor;
            }
        }
    }

}
