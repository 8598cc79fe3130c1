/* Stand-in for the Tencent search SDK (com.tencent.lbssearch): base of every search result. */
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
