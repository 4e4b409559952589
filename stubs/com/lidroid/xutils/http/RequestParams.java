// Stand-in for xUtils 2 RequestParams (the project only names the type).
package com.lidroid.xutils.http;

public class RequestParams {
}
