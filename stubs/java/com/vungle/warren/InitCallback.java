// Stand-in for the Vungle ads SDK (com.vungle.warren), which no registry reachable here serves.
// A plain stand-in: no ad service is rebuilt and nothing is fetched.
package com.vungle.warren;

public interface InitCallback {
    void onSuccess();
}
