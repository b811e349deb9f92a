// Stand-in for the Baidu search SDK's MKSuggestionResult: a result type this app never asks for.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
