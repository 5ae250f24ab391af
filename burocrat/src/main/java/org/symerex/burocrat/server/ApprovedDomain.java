/*
 * Enumerates approved domains, each constant carrying its domain string, returned by getDomain.
 */
package org.symerex.burocrat.server;

public enum ApprovedDomain {
    
    RPI("school.example");
    
    private String domain;
    
    ApprovedDomain(String domain) {
        this.domain = domain;
    }
    
    public String getDomain(){
        return domain;
    }
    
}
