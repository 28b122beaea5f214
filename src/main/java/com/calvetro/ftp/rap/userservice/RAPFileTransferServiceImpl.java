/*
 * Implements the empty IFileTransferService marker and adds nothing of its own.
 */
package com.calvetro.ftp.rap.userservice;

import com.calvetro.commons.IFileTransferService;

public class RAPFileTransferServiceImpl implements IFileTransferService {
}
