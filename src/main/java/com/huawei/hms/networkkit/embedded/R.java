package com.huawei.hms.networkkit.embedded;

public final class R {

    private R() {
    }

    public static final class array {
        private array() {
        }

        public static final int huawei_module_network_services = 2130903041;
    }

    public static final class string {
        private string() { }

        public static final int networkkit_httpdns_domain;

        public static final int aimodule_exclude_domain;

        public static final int spec_ip_0;
        public static final int spec_ip_1;
        public static final int spec_ip_2;

        static {
            aimodule_exclude_domain = 2131755076;
            networkkit_httpdns_domain = 2131755303;
            spec_ip_0 = 2131755409;
            spec_ip_1 = 2131755410;
            spec_ip_2 = 2131755411;
        }
    }
}
