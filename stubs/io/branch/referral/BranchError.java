package io.branch.referral;

/** Stand-in for the Branch error type. */
public class BranchError {
}
