/*
 * Splits Package entries into a local list and a national list, both null until set and handed
 * back as the same list objects.
 */
package com.valvalio.hodo.android.client.bean;

import java.io.Serializable;
import java.util.List;

public class HDPackage implements Serializable {
    private List<Package> local;
    private List<Package> national;

    public List<Package> getLocal() {
        return local;
    }

    public void setLocal(List<Package> local) {
        this.local = local;
    }

    public List<Package> getNational() {
        return national;
    }

    public void setNational(List<Package> national) {
        this.national = national;
    }

    @Override
    public String toString() {
        // Prints YsPackage as its label, with each list rendered through Package.toString.
        return "YsPackage{" +
                "local=" + local +
                ", national=" + national +
                '}';
    }
}
