/*
 * Marker interface with no methods; RAPFileTransferServiceImpl implements it without adding
 * members.
 */
package com.calvetro.commons;

public interface IFileTransferService {
}
