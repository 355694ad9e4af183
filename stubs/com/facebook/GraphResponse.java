// Stand-in for the Facebook SDK's GraphResponse: handed to Graph callbacks, read by none.
package com.facebook;

public class GraphResponse {
}
