#!/usr/bin/env python3
"""Stand-in for the app's own web server (stubs/portal/), which cannot be had here.

It runs as its own process on 127.0.0.1 and answers, whatever the host name, every address the
app calls, computing each reply from the request and from its data: it starts from seed.json
beside it and keeps users, OTPs, comments, hits, invitations and sent news while it runs. The app
reaches it through the JVM's proxy setting, so requests arrive with absolute URLs.
An OTP "sent by SMS" is printed on standard output as: SMS to <mobile>: OTP <code>
Usage: portal.py PORT
"""
import json
import os
import random
import struct
import sys
import threading
import zlib
from datetime import datetime
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

COMMENTS_PER_PAGE = 20
PROFILES_PER_PAGE = 10
DATE = '%Y-%m-%d %H:%M:%S'

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'seed.json'), encoding='utf-8') as f:
    DATA = json.load(f)
LOCK = threading.Lock()
OTPS = {}
HITS = {}
INVITES = []
SENT_NEWS = []


def block(name, message='success', response=None, **extra):
    inner = {'Message': message}
    inner.update(extra)
    if response is not None:
        inner['Response'] = response
    return {name: inner}


def send_otp(mobile):
    code = '%06d' % random.randint(0, 999999)
    OTPS[mobile] = code
    print('SMS to %s: OTP %s' % (mobile, code), flush=True)


def user_by(key, value):
    return next((u for u in DATA['users'] if value and u.get(key) == value), None)


def public_user(u):
    return {k: u[k] for k in ('usr_nm', 'usr_mob', 'usr_email', 'usr_dob', 'usr_city', 'usr_pin_cde',
                              'usr_occp_typ', 'usr_stat_fk', 'usr_dist_fk')}


def has_access(mobile):
    u = user_by('usr_mob', mobile)
    return 'Yes' if u and u.get('verified') and u.get('vadhu_access') else 'No'


def categories(q):
    since = q.get('lastUpdatedDate')
    if since is None:
        return block('category_details', response=[
            {k: v for k, v in c.items() if k not in ('deleted', 'cat_upd_dt')} for c in DATA['categories'] if not c['deleted']])
    try:
        after = datetime.strptime(since, DATE)
    except ValueError:
        after = datetime.min
    changed = [dict({k: v for k, v in c.items() if k not in ('deleted', 'cat_upd_dt')},
                    isDeleted='true' if c['deleted'] else 'false')
               for c in DATA['categories'] if datetime.strptime(c['cat_upd_dt'], DATE) > after]
    return block('category_details', response=changed) if changed else block('category_details', 'No record found', [])


def news_list(q):
    items = [n for n in DATA['news'] if n['cat_pk'] == q.get('cat_pk')]
    if 'news_pk' in q:
        items = [n for n in items if n['news_pk'] == q['news_pk']]
    items = [{k: v for k, v in n.items() if k != 'cat_pk'} for n in items]
    return block('news_details', response=items) if items else block('news_details', 'No record found', [])


def topic(q):
    return next((t for t in DATA['topics'] if t['topic_pk'] == q.get('topic_pk')), None)


def topic_with_comments(q):
    t = topic(q)
    u = user_by('usr_imei_nbr', q.get('usr_imei_nbr'))
    access = 'Yes' if u and u.get('verified') else 'No'
    if t is None:
        return dict(block('topic_details', 'No record found', [], UserAccess=access),
                    **block('user_comment_details', 'No record found', []))
    comments = sorted((c for c in DATA['comments'] if c['topic_pk'] == t['topic_pk']),
                      key=lambda c: int(c['usr_cmnt_pk']), reverse=True)
    if q.get('usr_cmnt_pk'):
        comments = [c for c in comments if int(c['usr_cmnt_pk']) < int(q['usr_cmnt_pk'])]
    page = [{k: c[k] for k in ('usr_cmnt_pk', 'usr_cmnt', 'usr_crt_dt', 'usr_nm')} for c in comments[:COMMENTS_PER_PAGE]]
    fields = ('topic_pk', 'topic_nm', 'topic_desc', 'usr_nm', 'topic_pub_dt', 'adv_photo_small', 'adv_photo_large')
    return dict(block('topic_details', response=[{k: t[k] for k in fields}], UserAccess=access),
                **block('user_comment_details', 'success' if page else 'No record found', page))


def add_comment(q):
    u = user_by('usr_mob', q.get('usr_mob'))
    if not q.get('usr_cmnt', '').strip():
        return block('user_comment_details', 'Comment is empty')
    if u is None or not u.get('verified'):
        return block('user_comment_details', 'Access denied')
    if topic(q) is None:
        return block('user_comment_details', 'No record found')
    DATA['comments'].append({'usr_cmnt_pk': str(max(int(c['usr_cmnt_pk']) for c in DATA['comments']) + 1),
                             'topic_pk': q['topic_pk'], 'usr_cmnt': q['usr_cmnt'],
                             'usr_crt_dt': datetime.now().strftime(DATE), 'usr_nm': u['usr_nm']})
    return block('user_comment_details')


def add_user(q):
    if not q.get('usr_nm') or len(q.get('usr_mob', '')) < 10:
        return block('user_details', 'Name and mobile are required')
    u = user_by('usr_mob', q['usr_mob'])
    if u is None:
        u = {'usr_email': '', 'usr_dob': '', 'usr_city': '', 'usr_pin_cde': '', 'usr_occp_typ': '', 'vadhu_access': False}
        DATA['users'].append(u)
    u.update({'usr_nm': q['usr_nm'], 'usr_mob': q['usr_mob'], 'usr_imei_nbr': q.get('usr_imei_nbr', ''),
              'usr_gcm_reg_cde': q.get('usr_gcm_reg_cde', ''), 'usr_stat_fk': q.get('usr_stat_fk', ''),
              'usr_dist_fk': q.get('usr_dist_fk', ''), 'verified': False})
    send_otp(u['usr_mob'])
    return block('user_details')


def verify_otp(q):
    u = user_by('usr_mob', q.get('usr_mob'))
    if u is None or OTPS.get(u['usr_mob']) is None or OTPS[u['usr_mob']] != q.get('usr_otb_code'):
        return block('otb_details', 'OTP mis-match')
    del OTPS[u['usr_mob']]
    u['verified'] = True
    u['usr_imei_nbr'] = q.get('usr_imei_nbr', u.get('usr_imei_nbr'))
    return block('otb_details')


def resend_otp(q):
    if user_by('usr_mob', q.get('usr_mob')) is None:
        return block('otb_details', 'No record found')
    send_otp(q['usr_mob'])
    return block('otb_details')


def update_user(q):
    u = user_by('usr_mob', q.get('usr_mob')) or user_by('usr_imei_nbr', q.get('usr_imei_nbr'))
    if u is None:
        return block('user_details', 'No record found')
    for k in ('usr_nm', 'usr_mob', 'usr_email', 'usr_dob', 'usr_city', 'usr_pin_cde', 'usr_occp_typ',
              'usr_gcm_reg_cde', 'usr_stat_fk', 'usr_dist_fk'):
        if k in q:
            u[k] = q[k]
    if q.get('is_otp_req') == 'yes':
        u['verified'] = False
        send_otp(u['usr_mob'])
    return block('user_details')


def user_details(q):
    u = user_by('usr_mob', q.get('usr_mob'))
    return block('user_details', response=[public_user(u)]) if u else block('user_details', 'No record found', [])


def districts(q):
    items = [d for d in DATA['districts'] if d['stat_fk'] == q.get('stat_fk')]
    return block('district_details', response=items) if items else block('district_details', 'No record found', [])


def page(q):
    p = DATA['pages'].get(q.get('pageId', ''))
    return block('page_details', response=[p]) if p else block('page_details', 'No record found', [])


def share_app(q):
    numbers = [n for n in q.get('fri_mob_list', '').split(',') if n.strip()]
    if not numbers:
        return block('share_app_details', 'No mobile number given')
    INVITES.extend({'usr_nm': q.get('usr_nm', ''), 'mobile': n.strip(), 'message': q.get('message', '')} for n in numbers)
    print('Invitations from %s to %s' % (q.get('usr_nm', ''), ','.join(numbers)), flush=True)
    return block('share_app_details')


LIST_FIELDS = ('profile_pk', 'profile_name', 'profile_education', 'profile_mobile_no', 'profile_birth_date',
               'profile_photo', 'profile_created_by', 'profile_created_date', 'profile_updated_by',
               'profile_updated_date', 'ads_type', 'adv_photo_large')


def profiles(q):
    items = [p for p in DATA['profiles'] if p['cat_pk'] == q.get('cat_pk')]
    pages = (len(items) + PROFILES_PER_PAGE - 1) // PROFILES_PER_PAGE
    try:
        number = int(q.get('page', '1'))
    except ValueError:
        number = 0
    if not 1 <= number <= pages:
        return block('profile_details', 'No record found', [], VadhuVarViewAccess=has_access(q.get('usr_mob')))
    shown = items[(number - 1) * PROFILES_PER_PAGE:number * PROFILES_PER_PAGE]
    return block('profile_details', response=[{k: p[k] for k in LIST_FIELDS} for p in shown],
                 VadhuVarViewAccess=has_access(q.get('usr_mob')), MaxPages=str(pages), CurrentPage=str(number))


def profile(q):
    p = next((p for p in DATA['profiles'] if p['cat_pk'] == q.get('cat_pk') and p['profile_pk'] == q.get('profile_pk')), None)
    access = has_access(q.get('usr_mob'))
    if p is None:
        return block('profile_details', 'No record found', [], VadhuVarViewAccess=access)
    return block('profile_details', response=[{k: v for k, v in p.items() if k != 'cat_pk'}], VadhuVarViewAccess=access)


def hit(kind, key):
    def count(q):
        known = {'news_pk': lambda: any(n['news_pk'] == q.get(key) and n['cat_pk'] == q.get('cat_pk') for n in DATA['news']),
                 'topic_pk': lambda: topic(q) is not None,
                 'profile_pk': lambda: any(p['profile_pk'] == q.get(key) for p in DATA['profiles'])}[key]()
        if not known:
            return block('hit_details', 'No record found')
        HITS[(kind, q[key])] = HITS.get((kind, q[key]), 0) + 1
        print('Hit %s %s by %s: %d' % (kind, q[key], q.get('usr_mob', ''), HITS[(kind, q[key])]), flush=True)
        return block('hit_details', response=[{key: q[key], 'hits': str(HITS[(kind, q[key])])}])
    return count


GET = {
    '/load_home_advertise.php': lambda q: block('home_advertise_details', response=DATA['home_advertise']),
    '/loadAllCategory.php': categories,
    '/loadAllNewsByCategoryId.php': news_list,
    '/loadNewsById.php': news_list,
    '/loadAllTopics.php': lambda q: block('topic_details', response=[
        {k: t[k] for k in ('topic_pk', 'topic_nm', 'topic_photo_small', 'adv_photo_small', 'adv_photo_large',
                           'topic_upd_dt', 'topic_disp_seq', 'topic_pub_dt', 'ads_type')} for t in DATA['topics']]),
    '/loadTopicDetailsAndUserCommentsByTopicId.php': topic_with_comments,
    '/loadTopicById.php': lambda q: block('topic_details', response=[
        {k: v for k, v in topic(q).items() if k not in ('topic_pub_dt', 'usr_nm')}]) if topic(q) else block('topic_details', 'No record found', []),
    '/user_comment_add_action.php': add_comment,
    '/user_add_action.php': add_user,
    '/user_otb_verify_action.php': verify_otp,
    '/user_otb_resend_request.php': resend_otp,
    '/user_update_action.php': update_user,
    '/loadUserDetailsByMobileNumber.php': user_details,
    '/loadAllDistrictByStateId.php': districts,
    '/loadPageContentById.php': page,
    '/share_app_action.php': share_app,
    '/loadProfilesByCategoryId.php': profiles,
    '/loadProfileById.php': profile,
    '/hit_count_action.php': hit('news', 'news_pk'),
    '/topic_hit_count_action.php': hit('topic', 'topic_pk'),
    '/profile_hit_count_action.php': hit('profile', 'profile_pk'),
}


def add_news(fields):
    u = user_by('usr_mob', fields.get('usr_mob'))
    if u is None or not u.get('verified'):
        return block('news_add_details', 'Access denied')
    if not fields.get('news_title') or not fields.get('news_desc') or not fields.get('news_photo'):
        return block('news_add_details', 'Title, description and photo are required')
    SENT_NEWS.append({'news_title': fields['news_title'], 'news_desc': fields['news_desc'],
                      'usr_mob': u['usr_mob'], 'photo_bytes': len(fields['news_photo'])})
    print('News from %s: %s (photo %d bytes)' % (u['usr_mob'], fields['news_title'], len(fields['news_photo'])), flush=True)
    return block('news_add_details')


def png(seed):
    """A small solid placeholder picture, its colour taken from the path."""
    r, g, b = (zlib.crc32(seed.encode()) >> s & 0xFF for s in (0, 8, 16))
    w, h = 40, 30
    raw = b''.join(b'\0' + bytes((r, g, b)) * w for _ in range(h))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def video(seed):
    """A small MP4 container (ftyp and an mdat of filler) named by the path."""
    body = (seed.encode() * 2000)[:48000]
    ftyp = b'ftypisom' + struct.pack('>I', 512) + b'isomiso2mp41'
    return struct.pack('>I', len(ftyp) + 4) + ftyp + struct.pack('>I', len(body) + 8) + b'mdat' + body


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def reply(self, status, body, kind):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if url.path in GET:
            with LOCK:
                answer = GET[url.path](q)
            self.reply(200, json.dumps(answer).encode(), 'application/json')
        elif url.path.startswith('/images/'):
            self.reply(200, png(url.path), 'image/png')
        elif url.path.startswith('/videos/'):
            self.reply(200, video(url.path), 'video/mp4')
        else:
            self.reply(404, b'{"error": {"Message": "Unknown address"}}', 'application/json')

    def do_POST(self):
        url = urlsplit(self.path)
        body = self.rfile.read(int(self.headers.get('Content-Length', '0')))
        if url.path != '/user_news_add_action.php':
            return self.reply(404, b'{"error": {"Message": "Unknown address"}}', 'application/json')
        message = BytesParser(policy=HTTP).parsebytes(
            b'Content-Type: ' + self.headers.get('Content-Type', '').encode() + b'\r\n\r\n' + body)
        fields = {}
        if message.is_multipart():
            for part in message.iter_parts():
                data = part.get_payload(decode=True) or b''
                fields[part.get_param('name', header='content-disposition')] = (
                    data if part.get_filename() else data.decode('utf-8'))
        with LOCK:
            answer = add_news(fields)
        self.reply(200, json.dumps(answer).encode(), 'application/json')

    def log_message(self, fmt, *args):
        sys.stderr.write('portal: ' + (fmt % args) + '\n')


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler)
    print('Portal stand-in listening on 127.0.0.1:%d' % server.server_address[1], flush=True)
    server.serve_forever()
