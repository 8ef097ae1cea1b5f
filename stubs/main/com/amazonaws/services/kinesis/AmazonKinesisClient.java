// Stand-in for the AWS Kinesis client (aws-android-sdk-kinesis, not served): the app's analytics stream. Records
// are kept in memory, in order, instead of going to a stream.
package com.amazonaws.services.kinesis;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.services.kinesis.model.PutRecordRequest;
import com.amazonaws.services.kinesis.model.PutRecordResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AmazonKinesisClient {
    private static final List<PutRecordRequest> RECORDS = Collections.synchronizedList(new ArrayList<>());

    public AmazonKinesisClient(AWSCredentials credentials) {
    }

    public void setRegion(Region region) {
    }

    public PutRecordResult putRecord(PutRecordRequest request) {
        RECORDS.add(request);
        return new PutRecordResult(String.valueOf(RECORDS.size()));
    }
}
