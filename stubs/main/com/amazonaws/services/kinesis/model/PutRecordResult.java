// Stand-in for the AWS Kinesis PutRecordResult (aws-android-sdk-kinesis, not served): the record's place in the stream.
package com.amazonaws.services.kinesis.model;

public class PutRecordResult {
    private final String sequenceNumber;

    public PutRecordResult(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    @Override
    public String toString() {
        return "{SequenceNumber: " + sequenceNumber + "}";
    }
}
