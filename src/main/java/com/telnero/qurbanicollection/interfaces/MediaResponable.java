/*
 * Callback for a media fetch that receives the item list, a status message and the total record
 * count.
 */
package com.telnero.qurbanicollection.interfaces;

import com.telnero.qurbanicollection.models.AppListMediaResponse;

import java.util.List;

public interface MediaResponable {

    void getResponseList(List<AppListMediaResponse> responseList);

    void statusMessage(String statusMessage);

    void getTotalRecord(int totalRecord);
}
